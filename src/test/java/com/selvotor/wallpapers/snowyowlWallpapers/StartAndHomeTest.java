/*
 * Checks where SplashActivity and HomeActivity send the user by reading the intents they start,
 * rather than running the next screens. A plain launch must move on to HomeActivity, while a
 * launch carrying newAppName, as a notification tap sends it, must open that app's store page. In
 * both cases the splash finishes itself. The home screen's three buttons must each start their
 * screen, with wallpapers and favourites sharing MainActivity and told apart by a boolean extra.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selvotor.wallpapers.snowyowlWallpapers.activities.HomeActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.SettingsActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartAndHomeTest extends AppTestBase {

    @Test
    public void launcherOpensTheHomeScreen() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(next(splash) instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationsAppNameOpensItsStorePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("newAppName", "org.example.other");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The URL is the store's details page, with the package name as its id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=org.example.other", started.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.button_wallpapers).performClick();
        Intent wallpapers = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), wallpapers.getComponent().getClassName());
        // Each default passed here is the opposite of the expected value, so a missing extra fails
        // instead of passing by default.
        assertEquals(false, wallpapers.getBooleanExtra("isFavouriteButtonPressed", true));
        home.findViewById(R.id.button_favourites).performClick();
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals(true, favourites.getBooleanExtra("isFavouriteButtonPressed", false));
        home.findViewById(R.id.button_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
