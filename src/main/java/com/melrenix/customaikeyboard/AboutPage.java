/*
 * Shows the About screen by setting activity_about_page as its content; the activity adds no other
 * behavior.
 */
package com.melrenix.customaikeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's name and its privacy note.
 */
public class AboutPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_page);
    }
}
