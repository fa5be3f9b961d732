/*
 * Drives the settings screen and the push-message service under Robolectric and checks their
 * visible effects. The theme tests tap switch rows through the activity's list, then read the
 * stored choice back through Globals and, for night mode, through the colour of the first grid
 * image. The push tests build a data message, hand it straight to MyFirebaseMessagingService, and
 * inspect the single notification it posts. A local HTTP server supplies the picture URL when one
 * is wanted.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.SwitchPreference;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.firebase.messaging.RemoteMessage;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.SettingsActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.SplashActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.fcm.MyFirebaseMessagingService;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class SettingsAndPushTest extends AppTestBase {

    @Test
    public void nightSwitchFlipsDayAndInvertsTheGrid() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SwitchPreference day = (SwitchPreference) settings.findPreference("switch_day_theme");
        SwitchPreference night = (SwitchPreference) settings.findPreference("switch_night_theme");
        // Day starts on and night off; the taps below rely on this starting state, since a tap on
        // a switch toggles it rather than setting it.
        assertTrue(day.isChecked());
        assertFalse(night.isChecked());
        tap(settings, night);
        assertTrue(night.isChecked());
        assertFalse(day.isChecked());
        assertTrue(Globals.isNightOn(settings));

        final ImageView page = grid(startMain(false)).getChildAt(0).findViewById(R.id.imageView_page);
        await("the first image", () -> page.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) page.getDrawable()).getBitmap().getConfig() == Bitmap.Config.ARGB_8888);
        // The expected colour is the 24-bit complement of 0x1E88E5: the ~ also sets the top byte,
        // and the mask keeps only RGB, giving 0xE1771A.
        GridAndPagerTest.assertColour(~0x1E88E5 & 0xFFFFFF, ((BitmapDrawable) page.getDrawable()).getBitmap());

        // Tapping day turns night back off, so each switch is cleared when the other is set.
        tap(settings, day);
        assertTrue(day.isChecked());
        assertFalse(night.isChecked());
        assertFalse(Globals.isNightOn(settings));
    }

    @Test
    public void pageVolumeIsStored() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        SwitchPreference volume = (SwitchPreference) settings.findPreference("switch_page_volume");
        // Sound defaults on, and one tap must both uncheck the switch and change the stored value
        // that Globals.isSoundOn reads.
        assertTrue(volume.isChecked());
        tap(settings, volume);
        assertFalse(Globals.isSoundOn(settings));
    }

    /** A tap on the preference's row, as PreferenceActivity's list hands it on. */
    static void tap(SettingsActivity settings, SwitchPreference preference) {
        ListView list = settings.getListView();
        // Header rows come before preference rows in the list, so their count is added to the
        // order. For example, a preference of order 2 under one header is clicked at position 3.
        // This holds only while the order matches the preference's row.
        int position = preference.getOrder() + list.getHeaderViewsCount();
        // A null view and id 0 are enough here, because only the position is used to find the row.
        list.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void messageWithAPicturePostsItBig() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress when the URL
        // is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.jpg", exchange -> {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("image4.jpg")) {
                byte[] image = in.readAllBytes();
                // The exact length is sent as the content length before the body is written.
                exchange.sendResponseHeaders(200, image.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(image);
                }
            }
        });
        server.start();
        try {
            Notification notification = receive("http://127.0.0.1:" + server.getAddress().getPort() + "/app.jpg");
            // A picture URL must switch the notification to the big-picture template, with the
            // downloaded bitmap in EXTRA_PICTURE.
            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(90, picture.getWidth());
            GridAndPagerTest.assertColour(0xE53935, picture);
        } finally {
            // The server is stopped in finally so the port is freed even when an assertion fails;
            // 0 means it does not wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void messageWithoutAPicturePostsItsBigText() throws Exception {
        Notification notification = receive(null);
        // With no picture, the big-text template carries the message text instead.
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("Wallpapers of snow", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    /** Hands a data message to the service as Firebase would, and waits for its notification. */
    static Notification receive(String newAppImage) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("app")
                .addData("title", "A new app")
                .addData("message", "Wallpapers of snow")
                .addData("newAppName", "org.example.snow");
        // When newAppImage is null the key is left out entirely, so the service sees a message
        // without it.
        if (newAppImage != null) {
            message.addData("newAppImage", newAppImage);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(message.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waiting for exactly one notification lets get(0) below pick this message's notification;
        // it assumes none is left over from earlier.
        await("the notification", () -> shadowOf(manager).size() == 1);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("A new app", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wallpapers of snow", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap intent must lead to SplashActivity carrying newAppName, which StartAndHomeTest
        // shows SplashActivity turning into a store page.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("org.example.snow", tap.getStringExtra("newAppName"));
        return notification;
    }
}
