/*
 * Routes on the newAppName extra: a non-empty value opens that app's Play Store page, and anything
 * else opens HomeActivity; either way the splash finishes.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: opens the home screen, or, when a notification handed on newAppName, that app's store
 * page.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String newAppName = getIntent().getStringExtra("newAppName");
        if (newAppName != null && !newAppName.equals("")) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + newAppName)));
        } else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
        // Finishing here keeps the splash off the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }
}
