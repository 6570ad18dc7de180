/*
 * Stand-in for Google Play Billing, which the package registry does not serve (see README).
 * It plays the store on this device: a small catalogue of subscriptions, and the purchases made
 * here, kept in the app's SharedPreferences. It answers unpaid: a purchase exists only after a
 * purchase flow that a test's own call to completeBillingFlow(true) completes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int NETWORK_ERROR = 12;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    /** The subscriptions the store offers: product id to name and description. */
    private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("01_mon", new String[]{"Premium, 1 month", "History and no ads, renewed every month"});
        CATALOGUE.put("02_mon", new String[]{"Premium, 2 months", "History and no ads, renewed every 2 months"});
        CATALOGUE.put("03_mon", new String[]{"Premium, 3 months", "History and no ads, renewed every 3 months"});
    }

    /** The purchase flow whose sheet is open: its client and product. */
    private static BillingClient flowClient;
    private static String flowProductId;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /** Setup needs the network, as the store does: offline it finishes with NETWORK_ERROR. */
    public void startConnection(BillingClientStateListener stateListener) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        int code = networkInfo != null && networkInfo.isConnected() ? BillingResponseCode.OK : BillingResponseCode.NETWORK_ERROR;
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(code)));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        if (ProductType.SUBS.equals(params.productType)) {
            for (String token : store().getAll().keySet()) {
                purchases.add(new Purchase(token));
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String[] entry = CATALOGUE.get(product.productId);
            if (entry != null && ProductType.SUBS.equals(product.productType)) {
                details.add(new ProductDetails(product.productId, entry[0], entry[1]));
            }
        }
        mainHandler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /** Opens the purchase sheet; it stays open until completeBillingFlow answers for the user. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        flowClient = this;
        flowProductId = params.productDetailsParamsList.get(0).productDetails.productId;
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = store().contains(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code)));
    }

    /**
     * For tests only: the user's answer on the open purchase sheet. Bought, the purchase is stored
     * and reported to the client's listener; otherwise the listener hears USER_CANCELED.
     */
    public static void completeBillingFlow(boolean bought) {
        BillingClient client = flowClient;
        flowClient = null;
        if (client == null) {
            return;
        }
        if (!bought) {
            client.mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
            return;
        }
        String token = UUID.randomUUID().toString();
        client.store().edit().putString(token, flowProductId).commit();
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(token));
        client.mainHandler.post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
    }

    private SharedPreferences store() {
        return context.getSharedPreferences("billing_stand_in_purchases", Context.MODE_PRIVATE);
    }
}
