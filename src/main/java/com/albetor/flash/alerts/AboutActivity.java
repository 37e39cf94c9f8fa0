package com.albetor.flash.alerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows the app's name and what it does; opened from the settings.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
    }
}
