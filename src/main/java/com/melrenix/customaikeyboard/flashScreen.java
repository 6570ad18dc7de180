/*
 * Startup screen that signs the user in with Firebase, sets up first-run data and then opens
 * MainActivity. Each onStart calls sign(): if a Firebase user already exists it starts a
 * subscription check and opens MainActivity right away. Otherwise it signs in anonymously, adds
 * three default keys and registers the user with the backend, and opens MainActivity only after
 * that call returns HTTP 200. The subscription check asks Google Play Billing for active
 * subscriptions, saves the premium flag in Prefs and reports free or paid status to the backend. A
 * connectivity receiver and backend failures both show a blocking dialog whose refresh button
 * calls sign() again.
 */
package com.melrenix.customaikeyboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.melrenix.customaikeyboard.api.IService;
import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.model.RequestData;
import com.melrenix.customaikeyboard.model.ResponseOutput;
import com.melrenix.customaikeyboard.util.INetworkListener;
import com.melrenix.customaikeyboard.util.NetworkChangeListener;
import com.melrenix.customaikeyboard.util.Prefs;

import java.sql.SQLDataException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class flashScreen extends AppCompatActivity implements INetworkListener {
    private static final String TAG = "FlashScreen";
    BillingClient billingClient;
    DatabaseManager databaseManager;
    Dialog dialog;
    Handler handler;
    private ImageView iv;
    private FirebaseAuth mAuth;
    private NetworkChangeListener networkChangeListener;
    Prefs prefs;
    private FirebaseUser user;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate, so mAuth, prefs and the receiver are already set up when sign()
        // reads them.
        sign();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_screen);
        this.databaseManager = new DatabaseManager(this);
        try {
            this.databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
        this.mAuth = FirebaseAuth.getInstance();
        this.user = this.mAuth.getCurrentUser();
        this.iv = findViewById(R.id.iviv);
        this.iv.setBackgroundResource(0);
        this.iv.setImageResource(R.drawable.baseline_change_circle_24);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_refresh);
        animation.setRepeatCount(Animation.INFINITE);
        this.iv.startAnimation(animation);
        this.networkChangeListener = new NetworkChangeListener();
        this.networkChangeListener.setiNetworkListener(this);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired.
        registerReceiver(this.networkChangeListener, filter);
        this.handler = new Handler();
        this.prefs = new Prefs(this);
        Log.d(TAG, "onCreate: handler starts");
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000L);
    }

    /**
     * Asynchronous: both billing callbacks run after this method has returned, and possibly after
     * the activity has finished.
     */
    private void checkSubscription() {
        Log.d(TAG, "checkSubscription: checking start");
        final BillingClient billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            }
        }).build();
        this.billingClient = billingClient;
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the Billing library's OK code; if setup fails, no query is
                // made and the premium flag keeps its previous value.
                if (billingResult.getResponseCode() == 0) {
                    // Queries subscription purchases only ("subs"), so one-time purchases do not
                    // count toward premium.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult2, List<Purchase> list) {
                            Log.d(flashScreen.TAG, "onBillingServiceDisconnected: onBillingServiceDisconnected");
                            // An OK result with at least one purchase sets premium to 1 and
                            // reports paid status; an empty list sets 0 and reports free status. A
                            // failed query that still returns a non-empty list changes nothing.
                            if (billingResult2.getResponseCode() == 0 && list.size() > 0) {
                                flashScreen.this.prefs.setPremium(1);
                                flashScreen.this.sendRequest(false);
                            } else if (list.size() == 0) {
                                flashScreen.this.prefs.setPremium(0);
                                flashScreen.this.sendRequest(true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        Log.d(TAG, "checkSubscription: checking finish");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here because onCreate always opens it, whichever path sign() takes.
        this.databaseManager.close();
        unregisterReceiver(this.networkChangeListener);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    private void sign() {
        // Read again on every call, so a retry from the refresh dialog sees a sign-in that
        // finished in the meantime.
        this.user = this.mAuth.getCurrentUser();
        if (this.user != null) {
            Log.d(TAG, "sign: ");
            // The subscription check is only started here; MainActivity opens at once without
            // waiting for its result.
            checkSubscription();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        signInAnonymously();
    }

    @Override
    public void notworkConnection(boolean conn) {
        // Each loss of connection builds a new non-cancelable dialog and replaces the stored
        // reference, so only the latest dialog is dismissed later.
        if (!conn) {
            this.dialog = new Dialog(this);
            this.dialog.setCancelable(false);
            this.dialog.setContentView(R.layout.check_internet_dialog);
            Button btnRefresh = this.dialog.findViewById(R.id.btnrefreshid);
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refresh button does nothing until a connected network is present, and
                    // then restarts the whole sign-in flow.
                    if (flashScreen.this.isNetworkAvailable(flashScreen.this)) {
                        flashScreen.this.sign();
                    }
                }
            });
            this.dialog.show();
            return;
        }
        // A restored connection only closes the dialog; it does not retry sign-in by itself.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected.
        return manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isConnected();
    }

    private void signInAnonymously() {
        this.mAuth.signInAnonymously().addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                // The default keys are inserted only after anonymous sign-in succeeds, which
                // happens when no Firebase user exists yet. A failed sign-in leaves the screen as
                // it is, with no dialog.
                if (task.isSuccessful()) {
                    flashScreen.this.databaseManager.insertNewKey("Clarity improvement ", "Improve the clarity", "600", 0);
                    flashScreen.this.databaseManager.insertNewKey("Content Generation ", "Generate the Content", "600", 0);
                    flashScreen.this.databaseManager.insertNewKey("Grammar Check", "Correct the Grammar ", "600", 0);
                    flashScreen.this.createUser();
                }
            }
        });
    }

    private void createUser() {
        IService iService = RetrofitInstance.getRetrofitClient().create(IService.class);
        iService.createUser().enqueue(new Callback<ResponseOutput>() {
            @Override
            public void onResponse(Call<ResponseOutput> call, Response<ResponseOutput> response) {
                // Three outcomes: a body with code 200 opens MainActivity; a body with any other
                // code only logs and stays on this screen; no body shows the connection dialog.
                if (response.body() != null) {
                    Log.d(flashScreen.TAG, "onResponse: ------creating the user-------2");
                    if (response.code() == 200) {
                        Log.d(flashScreen.TAG, "onResponse: ------creating the user-------3");
                        flashScreen.this.startActivity(new Intent(flashScreen.this, MainActivity.class));
                        flashScreen.this.finish();
                        return;
                    }
                    Log.d(flashScreen.TAG, "onResponse: ------creating the user-------3 else");
                    return;
                }
                Log.d(flashScreen.TAG, "onResponse: ------creating the user------- 2 else");
                // The dialog is skipped when the activity is already finishing, since it could not
                // be shown then.
                if (!flashScreen.this.isFinishing()) {
                    flashScreen.this.notworkConnection(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseOutput> call, Throwable t) {
                if (!flashScreen.this.isFinishing()) {
                    flashScreen.this.notworkConnection(false);
                }
            }
        });
    }

    /**
     * isFree is true when Play reports no subscriptions and false when at least one exists; it is
     * sent to the backend as the request's data field.
     */
    private void sendRequest(boolean isFree) {
        Log.d(TAG, "sendRequest: ##" + isFree);
        RequestData requestData = new RequestData();
        requestData.setData(isFree);
        IService iService = RetrofitInstance.getRetrofitClient().create(IService.class);
        iService.updateSubscription(requestData).enqueue(new Callback<ResponseOutput>() {
            @Override
            public void onResponse(Call<ResponseOutput> call, Response<ResponseOutput> response) {
                // The reply is only logged; nothing here depends on whether the update succeeded.
                Log.d(flashScreen.TAG, "onResponse: " + response.body());
                if (response.body() != null) {
                    response.code();
                }
            }

            @Override
            public void onFailure(Call<ResponseOutput> call, Throwable t) {
            }
        });
    }
}
