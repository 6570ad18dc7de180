package com.melrenix.customaikeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The steps to turn the keyboard on and choose it.
 */
public class HowtoSetup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howto_setup);
    }
}
