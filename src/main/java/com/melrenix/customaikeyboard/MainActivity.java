/*
 * Shows the saved keyboard keys from DatabaseManager as a list sorted by PostionCompare, and lets
 * the user reorder, edit or delete them. The adapter reports taps through the IClick methods: edit
 * opens CreateKey with the key's id, and delete asks for confirmation, removes the row and
 * rebuilds the list. Dragging swaps entries in customButtonsList and writes every position back to
 * the database on each move. The other buttons open the premium, history, setup and about pages,
 * and ads show only when the stored premium flag is 0. The database is opened in onCreate and
 * closed in onDestroy.
 */
package com.melrenix.customaikeyboard;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.mainview.HomeAdapter;
import com.melrenix.customaikeyboard.model.CustomButtons;
import com.melrenix.customaikeyboard.util.PostionCompare;
import com.melrenix.customaikeyboard.util.Prefs;
import com.melrenix.customaikeyboard.vm.MainViewModel;

import java.sql.SQLDataException;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity implements HomeAdapter.IClick {

    private static final String TAG = "MainActivity";
    private FloatingActionButton fab;
    private AdView adView;
    private LinearLayout btnInstructions,aboutbtn;
    private RecyclerView recyclerView;
    DatabaseManager databaseManager;
    private HomeAdapter adapter;
    List<CustomButtons> customButtonsList;
    private MainViewModel mainViewModel;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayout btnHistory,btnPremium;
    private ProgressBar progressBar;
    private Prefs prefs;
    Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ImageButton ivPre,ivHis,ivInst,ivAbout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getWindow().setStatusBarColor(Color.parseColor("#BDC3C7"));
        databaseManager = new DatabaseManager(this);
        try {
            // If open throws, the error is only printed and the list is still read.
            databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }
        // Despite its name, this only loads or hides the banner ad from the stored flag; the
        // subscription query runs in the keyboard service.
        initBilling();

        mFirebaseAnalytics= FirebaseAnalytics.getInstance(this);
        bundle=new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"mainactivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);

        mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        fab = findViewById(R.id.fab3);
        btnPremium = findViewById(R.id.premiumid);
        btnHistory = findViewById(R.id.historyid);

        aboutbtn = findViewById(R.id.aboutid);
        btnInstructions = findViewById(R.id.infoid);
        ivPre = findViewById(R.id.premiumid_);
        ivHis = findViewById(R.id.historyid_);
        ivAbout = findViewById(R.id.aboutid_);
        ivInst = findViewById(R.id.infoid_);


        recyclerView = findViewById(R.id.recyclerid);
        recyclerView.setHasFixedSize(true);

        customButtonsList = databaseManager.getAllKeys();
        // Sorted before the adapter gets the list, so adapter positions match the stored order
        // that drag moves rewrite.
        Collections.sort(customButtonsList, new PostionCompare());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With reverse layout and stack from end, the first sorted key is drawn at the bottom and
        // the list grows upward.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new HomeAdapter(this, customButtonsList);
        adapter.setiClick(this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setDragDropItem();


        // This screen finishes before CreateKey opens; CreateKey starts a new MainActivity when it
        // closes.
        fab.setOnClickListener((View v) -> {
                    startActivity(new Intent(MainActivity.this, CreateKey.class));
                    finish();
                }
        );

        // Each section has a layout and an image button that open the same page.
        btnPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,PremiumPage.class);
                startActivity(intent);
            }
        });

        ivPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,PremiumPage.class);
                startActivity(intent);
            }
        });
        btnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,RequestHistory.class);
                startActivity(intent);
            }
        });
        ivHis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,RequestHistory.class);
                startActivity(intent);
            }
        });
        btnInstructions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,HowtoSetup.class);
                startActivity(intent);
            }
        });
        ivInst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,HowtoSetup.class);
                startActivity(intent);
            }
        });
        aboutbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,AboutPage.class);
                startActivity(intent);
            }
        });
        ivAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(MainActivity.this,AboutPage.class);
                startActivity(intent);
            }
        });



    }



    private void initBilling() {
        adView=findViewById(R.id.adView);

        prefs=new Prefs(this);

        // 0 is written by the keyboard service when no subscription is found; any other value
        // hides the ad view.
        if(prefs.getPremium()==0){
            AdRequest adRequest=new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    public void deleteKey(int pos) {
        Log.d(TAG, "delete: "+pos);
        // The id is taken when the dialog opens, so the dialog deletes the key that was at pos at
        // that moment.
        int id=customButtonsList.get(pos).getId();
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.baseline_delete_24)
                .setTitle("Are you sure to Delete?")
                .setPositiveButton("Yes", (dialog,which)->{
                    // On a false result the list and adapter stay as they were.
                    if(databaseManager.deleteKey(id)){
                        customButtonsList.clear();
                        customButtonsList=databaseManager.getAllKeys();
                        Collections.sort(customButtonsList, new PostionCompare());
                        // A new adapter is built on the reloaded list, and the drag callback reads
                        // the customButtonsList field, so it sees the new list too.
                        adapter=new HomeAdapter(MainActivity.this,customButtonsList);
                        adapter.setiClick(this);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", (dialog,which)->{
                    Toast.makeText(getApplicationContext(),"Cancelled",Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void updateKey(int pos) {
        // The database id, not the list position, goes under "integerNumber", the key CreateKey
        // reads to enter edit mode.
        int id=customButtonsList.get(pos).getId();
        Intent i = new Intent(this, CreateKey.class);
        Bundle bundle = new Bundle();
        bundle.putInt("integerNumber", id);
        i.putExtras(bundle);
        startActivity(i);
    }

    @Override
    public void getPosition(int pos) {
        Log.d(TAG, "getPosition: "+pos);
    }

    private void setDragDropItem() {
        // Drag is allowed in all four directions; swipe directions are 0, so swiping is off.
        ItemTouchHelper.SimpleCallback itemTouchHelper=new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP| ItemTouchHelper.DOWN| ItemTouchHelper.START| ItemTouchHelper.END,0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                 int startPos=viewHolder.getAdapterPosition();
                 int endPos=target.getAdapterPosition();
                // onMove runs once for each neighbour the dragged row passes, so a drag over three
                // rows swaps three times, one step at a time.
                Collections.swap(customButtonsList,startPos, endPos);
                // The whole list is written back on each swap, so the stored order follows the
                // drag as it goes.
                updatePosition(customButtonsList);
                recyclerView.getAdapter().notifyItemMoved(startPos, endPos);
                // The move is already done and reported above, so false is returned.
                return false;
          }
          @Override
           public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                  Log.d(TAG, "onSwiped:==== "+viewHolder.getAdapterPosition());
            }
        };
     mItemTouchHelper=new ItemTouchHelper(itemTouchHelper);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void updatePosition(List<CustomButtons> customButtonsList) {
        // Writes the position of every key in the list, in its current order.
        databaseManager.updatePositions(customButtonsList);
    }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the open in onCreate.
      databaseManager.close();
    }



}
