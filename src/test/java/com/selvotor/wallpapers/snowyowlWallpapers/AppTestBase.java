/*
 * Shared harness for the Robolectric tests: one fixed screen size, a controller kept for
 * recreating MainActivity, and helpers that run queued main-thread work or poll until background
 * work lands.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;



import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as HomeActivity does and waits for the app's background work (image loaders,
 * AsyncTasks) to reach the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public abstract class AppTestBase {

    /**
     * Set by startMain, so tests can recreate the same activity and then fetch its new instance.
     */
    ActivityController<MainActivity> controller;

    MainActivity startMain(boolean fav) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("isFavouriteButtonPressed", fav);
        // setup runs create, start and resume, and idle then runs whatever those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    GridView grid(MainActivity activity) {
        return activity.findViewById(R.id.gridView);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(String what, BooleanSupplier condition) {
        // Allows up to 15 seconds of wall time, checked every 20 ms; the main looper is idled
        // after each sleep so that results posted by background threads are delivered.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption is rethrown unchecked, so the test ends instead of polling on.
                throw new RuntimeException(e);
            }
            idle();
        }
    }

    /** Starts the activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Needs an explicit component in the intent; an implicit intent, such as the store link,
        // has none.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }
}
