/*
 * Shows the user's saved request history, but only when the stored premium flag is non-zero;
 * otherwise it shows a toast and leaves the premium prompt layout visible, with a button that
 * opens the premium page. For premium users it opens the database, loads every history record into
 * a list and binds that list to a vertical RecyclerView through HistoryAdapter. The adapter calls
 * back into this activity through IonclickListsner to delete an entry or copy its input or output.
 * The database manager exists only on the premium path, so later code that touches it checks for
 * null or runs only from adapter callbacks.
 */
package com.melrenix.customaikeyboard;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.mainview.HistoryAdapter;
import com.melrenix.customaikeyboard.model.History;
import com.melrenix.customaikeyboard.util.Prefs;

import java.sql.SQLDataException;
import java.util.List;

public class RequestHistory extends AppCompatActivity implements HistoryAdapter.IonclickListsner {
    private static final String TAG = "RequestHistory";
    private Button btnPremium;
    Bundle bundle;
    DatabaseManager databaseManager;
    private HistoryAdapter historyAdapter;
    private List<History> historyList;
    private LinearLayout premiumLayout;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Prefs prefs;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_history);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("History");
        getSupportActionBar().setHomeButtonEnabled(true);
        getWindow().setStatusBarColor(Color.parseColor("#BDC3C7"));
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#BDC3C7"));
        getSupportActionBar().setBackgroundDrawable(cd);
        this.prefs = new Prefs(this);
        this.btnPremium = findViewById(R.id.btnid);
        this.premiumLayout = findViewById(R.id.llid);
        // A premium value of 0 means not premium; any other value, such as 1, takes the history
        // path.
        if (this.prefs.getPremium() == 0) {
            Toast.makeText(this, "Activate Premium to View the History", Toast.LENGTH_SHORT).show();
        } else {
            this.premiumLayout.setVisibility(View.GONE);
            this.databaseManager = new DatabaseManager(this);
            try {
                // If opening fails, the exception is only printed and loading still goes ahead
                // with the same manager.
                this.databaseManager.open();
            } catch (SQLDataException e) {
                e.printStackTrace();
            }
            this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            this.bundle = new Bundle();
            this.bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "history");
            this.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, this.bundle);
            this.recyclerView = findViewById(R.id.recyclerviewid);
            // The adapter holds this same list object, so deleteHistory clears it before loading a
            // fresh one.
            this.historyList = this.databaseManager.getAllHistory();
            LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            this.recyclerView.setLayoutManager(linearlayoutmanager);
            this.historyAdapter = new HistoryAdapter(this, this.historyList);
            this.historyAdapter.setIonclickListsner(this);
            this.recyclerView.setAdapter(this.historyAdapter);
            this.historyAdapter.notifyDataSetChanged();
        }
        // Set in both branches, so the button works even when the premium layout has been hidden.
        this.btnPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RequestHistory.this, PremiumPage.class);
                RequestHistory.this.startActivity(intent);
            }
        });
    }

    @Override
    public void deleteHistory(int index) {
        Log.d(TAG, "delete: " + index);
        // The ID is read before the dialog opens, so the confirm handler deletes the row that was
        // tapped, even if the list changes in between.
        int historyID = this.historyList.get(index).getHistoryID();
        AlertDialog.Builder alertDiaBuilder = new AlertDialog.Builder(this);
        alertDiaBuilder.setIcon(R.drawable.baseline_delete_24).setTitle("Are you sure to Delete?").setPositiveButton("Yes", (dialog, id) -> {
            boolean isDeleted = this.databaseManager.deleteHistory(historyID);
            if (isDeleted) {
                // After a successful delete the list is loaded again from the database and bound
                // to a new adapter, which must get this activity as its listener again or its
                // buttons stop calling back. If the delete fails, the dialog stays open and the
                // list is unchanged.
                this.historyList.clear();
                this.historyList = this.databaseManager.getAllHistory();
                this.historyAdapter = new HistoryAdapter(this, this.historyList);
                this.historyAdapter.setIonclickListsner(this);
                this.recyclerView.setAdapter(this.historyAdapter);
                this.historyAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        }).setNegativeButton("No", (dialog, id) -> {
            Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        }).show();
    }

    @Override
    public void copyRequest(int index) {
        // The index is the adapter position, so it must be valid for historyList at the time of
        // the tap.
        String input = this.historyList.get(index).getInput();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("info", input);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void copyResponse(int index) {
        String result = this.historyList.get(index).getOutput();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("info", result);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database manager is null for non-premium users because onCreate never creates it.
        if (this.databaseManager != null) {
            this.databaseManager.close();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the toolbar's up arrow is handled here; it behaves like the back button.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
