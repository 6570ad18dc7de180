/*
 * Builds the keyboard panel: it inflates a layout, loads the custom buttons from the database in
 * reversed comparator order and shows them in a vertical list. A row tap forwards that button's
 * action and colour strings to the service, but only while a network is connected. Each control
 * key sends a fixed command string to the service's commitConfig. The service calls back through
 * refreshView to reload the list and through animationStatus to swap between the progress bar and
 * the list. The database is opened before any read, and addToHistory stores a record with a
 * formatted timestamp.
 */
package com.melrenix.customaikeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.mainview.ButtonsAdapter;
import com.melrenix.customaikeyboard.model.CustomButtons;
import com.melrenix.customaikeyboard.model.History;
import com.melrenix.customaikeyboard.util.PostionCompare;
import com.melrenix.customaikeyboard.vm.MainViewModel;

import java.sql.SQLDataException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as three callback targets for the service and the adapter, so all user actions and status
 * changes pass through this one object.
 */
public class MainKeyboardView extends ConstraintLayout implements ButtonsAdapter.IButtonClickListener, KeyboardServiceApplication.IRefresh, IAnimateListener {

    private RecyclerView recyclerView;
    private ButtonsAdapter buttonsAdapter;
    /**
     * Holds the buttons in display order; adapter positions index directly into this list, so it
     * must be the same list the current adapter was built with.
     */
    private List<CustomButtons> customButtonsList;
    private ImageButton ivChange,ivRemove,ivHide,ivDelete,ivUndo,ivRedo,btnSpace;
    private ProgressBar progressBar;
    private ImageView iv;
    private View keyboardView;
    private TextView tvStatus;
    private static final String TAG = "MainKeyboardView";
    private KeyboardServiceApplication keyboardServiceApplication;
    private Context context;
    private FirebaseAnalytics mFirebaseAnalytics;
    Bundle bundle ;
    private MainViewModel mainViewModel;
    private DatabaseManager databaseManager;

    public MainKeyboardView(Context context, KeyboardServiceApplication keyboardServiceApplication) {
        super(context);
        this.context = context;
        this.keyboardServiceApplication = keyboardServiceApplication;
        // The refresh callback is registered before initialize runs, so refreshView relies on the
        // views and database that initialize sets up.
        this.keyboardServiceApplication.setiRefresh(this::refreshView);
        initialize();
    }

    /**
     * Opens the database first because getAllKeys below reads from it. If open throws
     * SQLDataException, the trace is only printed and setup goes on.
     */
    private void initialize()   {
        databaseManager = new DatabaseManager(context);
        try {
            databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "keyboardview");
        // Logs one select_content event with content type "keyboardview" each time this view is
        // built.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Inflating with a null parent leaves the layout unattached to this ConstraintLayout; the
        // host gets it through getKeyboardView.
        keyboardView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.keylayout3, null);
        ivChange = keyboardView.findViewById(R.id.idchange);
        ivRemove = keyboardView.findViewById(R.id.idremove);
        ivDelete = keyboardView.findViewById(R.id.iddelete);
        ivHide = keyboardView.findViewById(R.id.idhide);
        ivUndo = keyboardView.findViewById(R.id.idundo);
        ivRedo = keyboardView.findViewById(R.id.idredo);
        progressBar = keyboardView.findViewById(R.id.pid);
        tvStatus = keyboardView.findViewById(R.id.tvstatusid);
        btnSpace = keyboardView.findViewById(R.id.idspace);
        iv = keyboardView.findViewById(R.id.ivid);
        // Registers for generating-state callbacks, which drive showAnim and stopAnim.
        this.keyboardServiceApplication.setiAnimateListener(this);
        customButtonsList = databaseManager.getAllKeys();
        Collections.sort(customButtonsList,new PostionCompare());
        // Reversing after the sort shows the buttons in the opposite of PostionCompare's order; a
        // comparator order of A, B, C is displayed as C, B, A.
        Collections.reverse(customButtonsList);
        recyclerView = keyboardView.findViewById(R.id.mainrecyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        buttonsAdapter = new ButtonsAdapter(context, customButtonsList);
        recyclerView.setAdapter(buttonsAdapter);
        // Row clicks come back as adapter positions, which applyText uses as indexes into
        // customButtonsList.
        buttonsAdapter.setiButtonClickListener(this::applyText);
        buttonsAdapter.notifyDataSetChanged();
        // Each control key passes only a fixed command word; the service decides what "Hide",
        // "Show", "Remove" and the other words do.
        ivHide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Hide");
            }
        });
        ivChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Show");
            }
        });
        ivRemove.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Remove");
            }
        });

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Delete");
            }
        });

        btnSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Space");
            }
        });
        ivUndo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Undo");
            }
        });
        ivRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardServiceApplication.commitConfig("Redo");
            }
        });
    }

    public View getKeyboardView() {
        return keyboardView;
    }

    @Override
    public void applyText(int position) {

       if(isNetworkAvailable(context))
       {
           // Clears any earlier message before a new request, so an old "No Internet Connection"
           // does not linger.
           tvStatus.setText("");
           keyboardServiceApplication.commitText("" + customButtonsList.get(position).getBtnAction(),""+customButtonsList.get(position).getColor(),tvStatus);
       }
       else {

           tvStatus.setText("  No Internet Connection");
       }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, the null check ends the test early.
     */
    private boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    @Override
    public void refreshView() {
        Log.d(TAG, "refreshView: ");
        tvStatus.setText(" \ud83c\udf88 \ufe0f");
        // Empties the old list before the field is reassigned, so the previous adapter also sees
        // no items.
        customButtonsList.clear();
        customButtonsList = databaseManager.getAllKeys();
        Collections.sort(customButtonsList,new PostionCompare());
        Collections.reverse(customButtonsList);
        buttonsAdapter = new ButtonsAdapter(context, customButtonsList);
        recyclerView.setAdapter(buttonsAdapter);
        buttonsAdapter.setiButtonClickListener(this::applyText);
        buttonsAdapter.notifyDataSetChanged();
    }

    @Override
    public void animationStatus(boolean status) {

        // True hides the list behind the progress bar and shows "Generating..."; false swaps them
        // back but leaves the status text as it is.
        if(status)
        showAnim();
        else
        stopAnim();


    }

    private void stopAnim() {
        // INVISIBLE rather than GONE keeps the views' space, so the panel keeps its size while
        // they are swapped.
        progressBar.setVisibility(INVISIBLE);
        recyclerView.setVisibility(VISIBLE);
    }

    private void showAnim() {
        progressBar.setVisibility(VISIBLE);
        recyclerView.setVisibility(INVISIBLE);
        tvStatus.setText("Generating...");
    }


    /**
     * Saves one history record whose timestamp holds the date on the first line and a 12-hour time
     * with an AM/PM marker on the second. Locale.US fixes the marker text whatever the device
     * language is.
     */
    public void addToHistory(History history) {


        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\nhh:mm:ss a", Locale.US);
        Date date = new Date();
        String strDate = formatter.format(date);
        databaseManager.insertNewHistory(history.getInput(),history.getOutput(),strDate, history.getToken(), history.getKeyAction());
    }
}
