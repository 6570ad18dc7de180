/*
 * Shows the subscription products from Google Play Billing and keeps a premium flag in Prefs.
 * onCreate builds a BillingClient and connects it, reconnecting each time it disconnects. Once
 * connected, it queries three fixed subscription ids and, after a two-second delay, lists them. A
 * row tap launches the purchase flow for that product. A purchased item is acknowledged, and the
 * outcome sets the premium flag and posts the opposite boolean to the server through sendRequest.
 * The floating button restores purchases on a fresh client that replaces billingClient, so later
 * billing calls use that client.
 */
package com.melrenix.customaikeyboard;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrenix.customaikeyboard.api.IService;
import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.mainview.PaymentAdapter;
import com.melrenix.customaikeyboard.model.RequestData;
import com.melrenix.customaikeyboard.model.ResponseOutput;
import com.melrenix.customaikeyboard.util.IPaymentListener;
import com.melrenix.customaikeyboard.util.Prefs;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives adapter row taps through IPaymentListener and reports purchase updates through
 * PurchasesUpdatedListener.
 */
public class PremiumPage extends AppCompatActivity implements PurchasesUpdatedListener, IPaymentListener {

    private RecyclerView recyclerView;
    private PaymentAdapter adapter;
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Filled by showProducts; selectedPosition indexes into it, so its order must match the rows
     * the adapter shows.
     */
    private List<ProductDetails> loadProductDetailsList;
    /**
     * Created in onCreate on the main thread, so the delayed list update in showProducts runs on
     * the UI thread.
     */
    private Handler handler;
    private BillingClient billingClient;
    private static final String TAG = "PremiumPage";
    Prefs prefs;
    private FirebaseAnalytics mFirebaseAnalytics;
    Bundle bundle ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Premium");
        getSupportActionBar().setHomeButtonEnabled(true);
        Window window = this.getWindow();
        // The status bar and the action bar share one colour so the top of the screen looks
        // uniform.
        window.setStatusBarColor(Color.parseColor("#BDC3C7"));
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#BDC3C7"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(PremiumPage.this);
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "premium");
        // Logs one select_content event with content type "premium" each time the activity is
        // created.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        prefs = new Prefs(this);


        loadProductDetailsList = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerview_id);
        fab = findViewById(R.id.fabid);
        progressBar = findViewById(R.id.pid);
        handler = new Handler();
        //Payment Initialisation
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .
                        setListener(((billingResult, list) -> {
                    // Only an OK result with a non-null list reaches verification; any other
                    // result, such as a cancelled purchase, is ignored here.
                    if (billingResult.getResponseCode() == BillingClient.
                            BillingResponseCode.OK && list != null)
                        for (Purchase purchase : list) {
                            // Acknowledge each purchase
                            verifySubPurchase(purchase);
                        }
                })).build();
        // Must run after build() because it starts the connection on the client just assigned.
        initBillingClient();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restorePurchases(view);
            }
        });
    }

    /**
     * Builds a new client with a no-op purchase listener and stores it in billingClient, so later
     * acknowledge and launch calls go through it. After setup, it queries owned subscriptions. Any
     * item in PURCHASED state under an OK result sets premium to 1. An empty list sets premium to
     * 0 whatever the result code is. A non-empty list with nothing purchased, such as only pending
     * items, changes nothing, and so does a failed setup.
     */
    private void restorePurchases(View view) {
        BillingClient  finalBillingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(((billingResult, list) -> {})).build();
         billingClient = finalBillingClient;
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                            Log.d(TAG, "onBillingServiceDisconnected: onBillingServiceDisconnected");
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && hasPurchasedItem(list)) {
                                prefs.setPremium(1);
                                sendRequest(false);
                                Log.d(TAG, "onBillingSetupFinished: Active");

                            }

                            else if (list.size() == 0)
                            {
                                prefs.setPremium(0);
                                sendRequest(true);
                                Log.d(TAG, "onBillingSetupFinished: Nope");
                            }
                        }
                    });

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });


    }

    /**
     * Stops at the first purchase in PURCHASED state; an empty list or one holding only pending
     * purchases gives false.
     */
    private boolean hasPurchasedItem(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both result checks are independent, so an OK result lists products and any other result does
     * nothing beyond the network-error toast.
     */
    private void initBillingClient() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // 12: network error
                if (billingResult.getResponseCode() == 12)
                {
                    Log.d(TAG, "onBillingSetupFinished: net work error");
                    Toast.makeText(PremiumPage.this, "Network Error", Toast.LENGTH_SHORT).show();
                }
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                {
                    showProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // Each disconnection starts a new connection attempt at once, with no delay and no
                // retry limit.
                initBillingClient();
            }
        });
    }

    /**
     * Asks Billing for the details of three subscription product ids in one request; the callback
     * arrives off the UI thread, and the actual list update is posted to the handler.
     */
    private void showProducts() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("01_mon")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("02_mon")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("03_mon")
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {

            // The list is emptied immediately, but the new results are added only after the 2000
            // ms delay, so the list stays empty in between.
            loadProductDetailsList.clear();
            handler.postDelayed(() -> {
                progressBar.setVisibility(View.INVISIBLE);
                loadProductDetailsList.addAll(list);
                adapter = new PaymentAdapter(getApplicationContext(),
                        loadProductDetailsList);
                recyclerView.setHasFixedSize(true);
                // Inside the lambda, this still refers to the activity, because lambdas do not
                // rebind this; the same holds for setiPaymentListener below.
                recyclerView.setLayoutManager(new LinearLayoutManager
                        (this,LinearLayoutManager.VERTICAL,false));
                recyclerView.setAdapter(adapter);
                adapter.setiPaymentListener(this);
                adapter.notifyDataSetChanged();
            }, 2000);


        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        if (list != null) {
            for (Purchase purchase : list) {
                // Acknowledge each purchase
                verifySubPurchase(purchase);
            }
        }
    }

    /**
     * Only purchases in PURCHASED state are acknowledged; pending ones return early. The result
     * sets premium to 1 for OK or ITEM_ALREADY_OWNED and to 0 for USER_CANCELED or ITEM_NOT_OWNED.
     * Other codes leave the flag and the server untouched.
     */
    private void verifySubPurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, billingResult -> {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                prefs.setPremium(1);
                sendRequest(false);
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
            {
                prefs.setPremium(0);
                sendRequest(true);


            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            {
                prefs.setPremium(1);
                sendRequest(false);

            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
            {
                prefs.setPremium(0);
                sendRequest(true);
            }
        });

    }

    @Override
    public void selectedPosition(int position) {

       // The position comes from the adapter, which was built on loadProductDetailsList, so the
       // same index picks the product shown in that row.
       launchPurchaseFlow(loadProductDetailsList.get(position));

    }

    /**
     * Buys the product through its first subscription offer (index 0); the purchase result does
     * not come back here but through the client's listener.
     */
    private void launchPurchaseFlow(ProductDetails productDetails) {
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of

                (BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build());
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
       billingClient.launchBillingFlow(PremiumPage.this, billingFlowParams);
    }

    //SnackBar
    public void showSnackBar(View V,String msg)
    {
        Snackbar snackbar = Snackbar.make(V, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in onCreate, and it behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }


    /**
     * Wraps the flag in RequestData and posts it asynchronously through the Retrofit
     * updateSubscription call. At every call site, true goes with premium 0 and false with premium
     * 1. The response body is only logged, and a failed call is dropped without a retry.
     */
    private void sendRequest(boolean status) {

        Log.d(TAG, "sendRequest: ##"+status);

        RequestData requestData = new RequestData();
        requestData.setData(status);
        IService iService = RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ResponseOutput> call = iService.updateSubscription(requestData);
        call.enqueue(new Callback<ResponseOutput>() {
            @Override
            public void onResponse(Call<ResponseOutput> call, Response<ResponseOutput> response) {
                Log.d(TAG, "onResponse: "+response.body());
                if (response.body()!= null)
                {
                    response.code();
                }

            }

            @Override
            public void onFailure(Call<ResponseOutput> call, Throwable t) {
            }
        });

    }

}
