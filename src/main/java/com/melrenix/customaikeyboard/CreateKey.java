/*
 * Lets the user create a keyboard key with a title and a command text, or edit a stored one, and
 * saves it through DatabaseManager. The screen is in edit mode when it is opened with extras: the
 * key's id replaces the default sessionId and its stored text fills both fields. The save button
 * checks both fields and then calls saveKey, which inserts or updates depending on sessionId. The
 * database is opened in onCreate and closed in onDestroy. Each way out of the screen (save, back,
 * toolbar home) starts MainActivity again.
 */
package com.melrenix.customaikeyboard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrenix.customaikeyboard.dbhelper.DatabaseManager;
import com.melrenix.customaikeyboard.model.CustomButtons;
import com.melrenix.customaikeyboard.util.Prefs;

import java.sql.SQLDataException;

public class CreateKey extends AppCompatActivity {

    private AdView adView;
    private TextInputEditText edTitle,edValue;
    private ImageButton iv;
    DatabaseManager databaseManager;
    /**
     * 10001 marks a new key; saveKey inserts while it holds this value and updates the row with
     * this id otherwise.
     */
    int sessionId=10001;
    CustomButtons customButtons;
    private Button btnSave;
    private Prefs prefs;
    private boolean isPremium=true;
    Bundle bundle;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_key);

        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create Key");
        getSupportActionBar().setHomeButtonEnabled(true);

        getWindow().setStatusBarColor(Color.parseColor("#BDC3C7"));
        ColorDrawable bg=new ColorDrawable(Color.parseColor("#BDC3C7"));
        getSupportActionBar().setBackgroundDrawable(bg);

        // If open throws, the error is only printed and the screen carries on.
        databaseManager=new DatabaseManager(this);
        try {
            databaseManager.open();
        } catch (SQLDataException e) {
            e.printStackTrace();
        }

        mFirebaseAnalytics= FirebaseAnalytics.getInstance(CreateKey.this);
        bundle=new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"CreateKey");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);


        edTitle=findViewById(R.id.titleid);
        edValue=findViewById(R.id.actionid);
        adView=findViewById(R.id.adView);


        prefs=new Prefs(CreateKey.this);
        // The premium flag is written by the keyboard service's subscription check: 0 loads a
        // banner ad, and any other value hides the ad view.
        if(prefs.getPremium()==0){
            AdRequest adRequest=new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
        }else{
            adView.setVisibility(View.GONE);
        }
        iv=findViewById(R.id.saveid);
        Bundle b = getIntent().getExtras();
        // Any extras switch to edit mode; a missing "integerNumber" reads as 0, the default of
        // Bundle.getInt.
        if(b != null){
            sessionId= b.getInt("integerNumber");
            customButtons=databaseManager.getButtonInfo(sessionId);
            edTitle.setText(""+customButtons.getBtnText());
            edValue.setText(""+customButtons.getBtnAction());
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title=edTitle.getText().toString().trim();
                String value=edValue.getText().toString().trim();
                // Title is checked first, so when both fields are empty only the title shows an
                // error.
                if(title.equals("")){
                    edTitle.setError("Key Title is Empty");
                }else if(value.equals("")){
                    edValue.setError("Key Value is Empty");
                }
                else{
                    // The color is left empty. Position 1 is ignored: a new key goes after the
                    // others, and an update keeps the stored position.
                    saveKey(title, value, "", 1);
                    // This finish() runs whether or not the save succeeded; only a successful save
                    // also reopens MainActivity.
                    finish();
                }

            }
        });
    }

    /**
     * Returns nothing; a false result from the database leaves the screen without starting
     * MainActivity.
     */
    private void saveKey(String title,String command,String color,int position) {
            if(sessionId==10001){
                if(databaseManager.insertNewKey(title, command, color,position)){
                        startActivity(new Intent(CreateKey.this, MainActivity.class));
                        finish();
                }
            }else{
                // Edits keep the position loaded in onCreate, passed as text, e.g. a stored
                // position of 3 is sent as "3".
                if(databaseManager.updateKeys(sessionId,title, command, color,""+customButtons.getPosition())){
                    startActivity(new Intent(CreateKey.this, MainActivity.class));
                    finish();
                }
            }

    }

    /**
     * MainActivity finishes itself before opening this screen from its add button, so a new
     * MainActivity is started here to return to the list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(CreateKey.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open in onCreate.
        databaseManager.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar up arrow goes through onBackPressed, so it also reopens MainActivity.
            case android.R.id.home:
                    onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
