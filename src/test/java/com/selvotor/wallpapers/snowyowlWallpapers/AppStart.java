/*
 * Walks the launch path as Android would: it builds the splash and then each activity that asks
 * for the next in turn. Along the way it prints the home buttons and the grid's titles.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.selvotor.wallpapers.snowyowlWallpapers.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (README): runs the app from its launcher in Robolectric, its Android host here, and
 * prints what each screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Without a newAppName extra the splash starts HomeActivity, which next then builds.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        Activity home = next(splash);
        System.out.println(splash.getClass().getSimpleName() + " opened " + home.getClass().getSimpleName());
        // All the home buttons share one parent, so that parent's children are listed as buttons;
        // any non-Button child there would fail the cast.
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.button_wallpapers).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("  button: " + ((Button) buttons.getChildAt(i)).getText());
        }
        home.findViewById(R.id.button_wallpapers).performClick();
        Activity main = next(home);
        GridView grid = main.findViewById(R.id.gridView);
        // getChildCount counts the cells that are laid out, not the adapter's items, so a screen
        // too small to show them all would print fewer.
        System.out.println(main.getClass().getSimpleName() + " shows " + grid.getChildCount() + " wallpapers:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText());
        }
    }
}
