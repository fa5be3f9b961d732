/*
 * The home screen: each of three buttons starts another screen. The wallpapers and favourites
 * buttons both open MainActivity, and only the boolean extra isFavouriteButtonPressed tells them
 * apart.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.selvotor.wallpapers.snowyowlWallpapers.R;

/**
 * Opens the wallpapers, the favourites and the settings; adCounter counts the ad-gated clicks.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so one count is shared by every HomeActivity instance and by any other class, and it
     * lasts as long as the process, not the activity.
     */
    public static int adCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.button_wallpapers).setOnClickListener(this);
        findViewById(R.id.button_favourites).setOnClickListener(this);
        findViewById(R.id.button_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from a view with any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.button_wallpapers:
                startActivity(new Intent(HomeActivity.this, MainActivity.class)
                        .putExtra("isFavouriteButtonPressed", false));
                break;
            case R.id.button_favourites:
                startActivity(new Intent(HomeActivity.this, MainActivity.class)
                        .putExtra("isFavouriteButtonPressed", true));
                break;
            case R.id.button_settings:
                startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
                break;
        }
    }
}
