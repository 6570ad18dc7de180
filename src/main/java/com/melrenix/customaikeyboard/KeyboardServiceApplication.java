/*
 * Runs the keyboard as an input method: it reads the whole text of the focused field, posts it
 * with a key's command to a remote service through Retrofit, and swaps the field text for the
 * reply. Inputs and replies are pushed on an undo stack that the Undo and Redo keys walk, with
 * redo holding entries taken off undo. The IRefresh and IAnimateListener callbacks must be set
 * before onStartInputView and commitText run, as both are called without null checks. Each time
 * input starts, Play Billing subscriptions are queried, and the premium flag is stored in Prefs
 * and reported to the server.
 */
package com.melrenix.customaikeyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.melrenix.customaikeyboard.api.IService;
import com.melrenix.customaikeyboard.api.RetrofitInstance;
import com.melrenix.customaikeyboard.model.History;
import com.melrenix.customaikeyboard.model.RequestData;
import com.melrenix.customaikeyboard.model.RequestInput;
import com.melrenix.customaikeyboard.model.ResponseOutput;
import com.melrenix.customaikeyboard.util.Prefs;

import java.util.List;
import java.util.Stack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyboardServiceApplication extends InputMethodService {

    private static final String TAG = "KeyboardServiceApplication";
    BillingClient billingClient;
    MainKeyboardView mainKeyboardView;
    private IAnimateListener iAnimateListener;
    /**
     * Set again in onStartInput, onBindInput and onInitializeInterface, so it holds the connection
     * of the field whose input started most recently.
     */
    private InputConnection inputConnection;
    /**
     * Oldest text at the bottom; read() relies on this order when it replays the stack.
     */
    private Stack<String> undo=new Stack<>();
    private Stack<String> redo=new Stack<>();
    private String uid;
    private Prefs prefs;
    private IRefresh iRefresh;

    public void setiRefresh(IRefresh iRefresh) {
        this.iRefresh = iRefresh;
    }

    @Override
    public View onCreateInputView() {
        mainKeyboardView=new MainKeyboardView(this,this);
        return mainKeyboardView.getKeyboardView();
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        iRefresh.refreshView();
        // A new BillingClient is built on every start of the input view, so the premium flag is
        // refreshed each time the keyboard appears.
        checkSubscription(getApplicationContext());
    }



    public void commitText(String cmd, String color, TextView tvStatus) {
        // Reads the whole field. A blank or whitespace-only field, or an editor that gives no
        // extracted text, sends nothing and reports on the status line.
        ExtractedText extractedText = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
        CharSequence message = extractedText == null ? "" : extractedText.text;
        if(message.toString().trim().equals("")){
            tvStatus.setText("Field is Empty");
            return;
        }
        Log.d(TAG, "command "+cmd);
        Log.d(TAG, "color   "+color);
        Log.d(TAG, "current txt "+message);
        tvStatus.setText("");
        // Every callback path in sendAPIRequest sets this back to false.
        iAnimateListener.animationStatus(true);
        sendAPIRequest(""+message,""+cmd,tvStatus);
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        inputConnection= getCurrentInputConnection();
    }

    @Override
    public void onBindInput() {
        inputConnection= getCurrentInputConnection();
    }

    @Override
    public void onInitializeInterface() {
        super.onInitializeInterface();
        inputConnection=getCurrentInputConnection();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs=new Prefs(this);
        Log.d(TAG, "onCreate: pref -- "+prefs.getPremium());
    }

    public void setiAnimateListener(IAnimateListener iAnimateListener) {
        this.iAnimateListener = iAnimateListener;
    }

    /**
     * Labels other than the seven cases fall through and do nothing.
     */
    public void commitConfig(String keyLabel) {
        Log.d(TAG, "commitConfig: "+keyLabel);
        switch (keyLabel) {
            case "Delete":
                // Select-all followed by an empty commit clears the whole field.
                inputConnection.performContextMenuAction(android.R.id.selectAll);
                inputConnection.commitText("", 0);
                break;
            case "Space":
                inputConnection.commitText(" ", 0);
                break;

            case "Remove":
                // Removes one character before the cursor, and nothing after it.
                inputConnection.deleteSurroundingText(1, 0);
                break;
            case "Hide":
                requestHideSelf(0);
                break;
            case "Undo":
                // Example: after one request undo holds [input, reply]; Undo moves reply to redo
                // and read() leaves " input" in the field, then Redo moves it back and shows "
                // reply".
                if(!undo.empty()) {
                    undoIt();
                    read();
                }
                break;
            case "Redo":
                if(!redo.empty()) {
                    redoIt();
                    read();
                }
                break;
            case "Show":
                InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
                imeManager.showInputMethodPicker();
                break;
        }
    }

    // Replays the undo stack into the field, leaving the newest entry as the current text
    private void read() {
        // Trace with undo [a, b, c]: the first loop pops c, b, a into tem, writing each over the
        // field, so tem holds [c, b, a] with a on top.
        Stack<String> tem=new Stack<>();
            while (undo.size()>0){
                tem.push(undo.peek());
                String st=undo.pop();
                if (inputConnection != null) {
                    inputConnection.commitText("", 0);
                    inputConnection.performContextMenuAction(android.R.id.selectAll);
                    inputConnection.commitText(""+st, 0);
                }
            }

            // The second loop pops a, b, c back onto undo, restoring its order, and writes each
            // over the field; the last write leaves " c".
            while (tem.size()>0){
                System.out.print(tem.peek());
                undo.push(tem.peek());
                String st=tem.pop();
                if (inputConnection != null) {
                    inputConnection.commitText("", 0);
                    inputConnection.performContextMenuAction(android.R.id.selectAll);
                    // Each replayed entry gets a leading space; if text remains after the cursor,
                    // one more space is committed after it.
                    inputConnection.commitText(" "+st, 0);
                    CharSequence cs=inputConnection.getTextAfterCursor(Integer.MAX_VALUE, 0);
                    if (cs != null && !TextUtils.isEmpty(cs)) {
                        inputConnection.commitText(" ", 1);
                    }
                }
            }

    }

    /**
     * Both moves peek before popping, so callers must check the source stack is not empty, as
     * commitConfig does.
     */
    private void redoIt() {
        String val= redo.peek();
        redo.pop();
        undo.push(val);
    }

    private void undoIt() {
        String val=undo.peek();
        undo.pop();
        redo.push(val);
    }

    private void sendAPIRequest(String text, String cmd, TextView tvStatus) {
        // The input is pushed before the request, so Undo can bring it back even if the reply
        // never arrives.
        undo.push(text);
        // The reply goes through the connection of the field that was read, not that of a field
        // focused since.
        InputConnection requestConnection = inputConnection;
        // The history entry holds the input and command; the output is added only on a 200 reply,
        // and only then is it handed to the keyboard view.
        History history=new History();
        history.setInput(text);
        history.setDate("date");
        history.setToken("");
        history.setKeyAction(cmd);
        RequestInput requestInput=new RequestInput();
        requestInput.setCmd(cmd);
        requestInput.setContent(text);
        IService iService= RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ResponseOutput> call=iService.sendKeyRequest(requestInput);
        call.enqueue(new Callback<ResponseOutput>() {
            @Override
            public void onResponse(Call<ResponseOutput> call, Response<ResponseOutput> response) {
                if(response.body()!=null){
                    // A reply with a body but another code only stops the animation and leaves the
                    // status text empty.
                    if(response.code()==200) {
                        String data = response.body().getOutput();
                        String msg = response.body().getMessage();
                        requestConnection.performContextMenuAction(android.R.id.selectAll);
                        requestConnection.commitText(" ", 0);
                        requestConnection.commitText("" + data, 0);
                        // The reply is pushed on top of its input, making it the newest undo
                        // entry.
                        undo.push(data);
                        history.setOutput(data);
                        mainKeyboardView.addToHistory(history);
                        tvStatus.setText("" + msg);
                    }
                    iAnimateListener.animationStatus(false);
                }else{
                    Log.d(TAG, "onResponse: failed");
                    tvStatus.setText("Failed, Try again!");
                    iAnimateListener.animationStatus(false);
                }
            }

            @Override
            public void onFailure(Call<ResponseOutput> call, Throwable t) {
                // Other failures show nothing and only stop the animation.
                if("Chain validation failed".equals(t.getMessage())){
                    tvStatus.setText("Please update your device time with Current Time");
                }
                iAnimateListener.animationStatus(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The purchase listener given to the builder ignores its results; only the query below sets
     * the flag.
     */
    private void checkSubscription(Context context) {
        Log.d(TAG, "checkSubscription: checking start");
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases().setListener((billingResult, list) -> {
                }).build();
        BillingClient finalBillingClient = billingClient;
        finalBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK; any other setup result leaves the
                // stored flag unchanged.
                if (billingResult.getResponseCode() == 0) {
                    finalBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType("subs").build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            Log.d(TAG, "onBillingServiceDisconnected: onBillingServiceDisconnected");
                            // The flag sent to the server is the inverse of the premium value:
                            // premium 1 sends false, premium 0 sends true. A failed query with a
                            // non-empty list changes nothing.
                            if (billingResult.getResponseCode() == 0 && list.size() > 0) {
                                prefs.setPremium(1);
                                sendRequest(false);
                                Log.d(TAG, "onBillingSetupFinished: Active");
                            } else if (list.size() == 0) {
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
                Log.d(TAG, "onBillingServiceDisconnected: onBillingServiceDisconnected");
            }
        });
        // Logged as soon as the connection is started, before the asynchronous query has finished.
        Log.d(TAG, "checkSubscription: checking finish");
    }

    /**
     * Posts the flag to the server; success is only logged and failure is ignored.
     */
    private void sendRequest(boolean flag) {
        Log.d(TAG, "sendRequest: ##"+flag);
        RequestData requestData=new RequestData();
        requestData.setData(flag);
        IService iService= RetrofitInstance.getRetrofitClient().create(IService.class);
        Call<ResponseOutput> call=iService.updateSubscription(requestData);
        call.enqueue(new Callback<ResponseOutput>() {
            @Override
            public void onResponse(Call<ResponseOutput> call, Response<ResponseOutput> response) {
                if(response.body()!=null) {
                    if (response.code() == 200) {
                        Log.d(TAG, "onResponse: ### updated"+response.body().getOutput());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseOutput> call, Throwable t) {

            }
        });
    }


    /**
     * Called at the start of every input view so the keyboard can reload its content.
     */
    public interface IRefresh{
        void refreshView();
    }
}
