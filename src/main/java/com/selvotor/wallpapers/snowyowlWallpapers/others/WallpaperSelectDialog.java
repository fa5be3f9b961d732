/*
 * Shows a list dialog that sets a given bitmap as the device wallpaper on the home screen, the
 * lock screen or both, and reports a failure with a Snackbar on the supplied view. The
 * three-argument constructor supplies the hosting MainActivity, the bitmap and that view.
 * onCreateDialog maps the tapped item to one of the two setOurWall methods and posts the call to
 * the main thread. show adds the fragment with a commit that tolerates state loss, and a field
 * found by reflection in the static block is cleared in onDetach.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.others;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;

import java.io.IOException;
import java.lang.reflect.Field;

public class WallpaperSelectDialog extends DialogFragment {
    private static final int EXTERNAL_STORAGE_PERMISSION_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    private static int SHARE_BUTTON_PRESSED = 1;
    private static int USE_AS_BUTTON_PRESSED = 2;
    private static int DECIDE_WHICH_BUTTON_PRESSED;
    /**
     * Holds Fragment's private child-manager field, or null when the lookup failed. It is set once
     * when the class loads.
     */
    private static final Field sChildFragmentManagerField;

    static {
        Field f = null;
        try {
            // getDeclaredField looks only in Fragment itself. If the field is absent, the error is
            // logged, the field stays null and onDetach skips its reset.
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            Log.e("Ads", "Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }

    private boolean sentToSettings = false;
    private SharedPreferences permissionStatus;

    /**
     * The constructor casts the given Context to MainActivity, so any other Context throws
     * ClassCastException. The same object is the Context for the wallpaper manager and for the
     * dialog builder.
     */
    MainActivity context;

    Bitmap resource;
    View view;
    public WallpaperSelectDialog(Context context, Bitmap resource, View view) {
        this.context = (MainActivity) context;
        this.resource = resource;
        this.view = view;
    }

    /**
     * Used when the framework restores the dialog after a rotation or process restore; the bitmap
     * is not kept, so onCreate closes it again.
     */
    public WallpaperSelectDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowsDialog(false) stops onCreateDialog from running with a null activity reference.
        // dismissAllowingStateLoss removes the fragment even if the activity state was already
        // saved.
        if (resource == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }


    /**
     * From API 24, index 1 targets the home screen through FLAG_SYSTEM and any other index targets
     * the lock screen through FLAG_LOCK. For example, the second list item passes 2 and gets
     * FLAG_LOCK.
     */
    private void setOurWall(int index, int string) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (index == 1) {
                try {
                    // A null crop hint applies the whole bitmap, and true allows the wallpaper to
                    // be backed up.
                    WallpaperManager.getInstance(context).setBitmap(resource, null, true,
                            WallpaperManager.FLAG_SYSTEM);

                } catch (IOException e) {
                    e.printStackTrace();
                    Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_SHORT).show();
                }
            } else {
                try {
                    WallpaperManager.getInstance(context).setBitmap(resource, null, true,
                            WallpaperManager.FLAG_LOCK);
                } catch (IOException e) {
                    e.printStackTrace();
                    Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_SHORT).show();
                }
            }
        } else {
            // The overload with a target flag exists only from API 24, so on older devices this
            // single call sets the wallpaper and the index plays no part.
            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(context);
            try {
                myWallpaperManager.setBitmap(resource);
            } catch (IOException e) {
                e.printStackTrace();
                Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sets the home screen and then the lock screen. If the first call throws, the lock screen is
     * left unchanged and the failure message is shown instead of string.
     */
    private void setOurWall(int string) {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            try {
                WallpaperManager.getInstance(context).setBitmap(resource, null, true,
                        WallpaperManager.FLAG_SYSTEM);
                WallpaperManager.getInstance(context).setBitmap(resource, null, true,
                        WallpaperManager.FLAG_LOCK);

                // Shown only after both calls return. string is a resource id such as
                // R.string.both_set.
                Snackbar.make(view, string, Snackbar.LENGTH_SHORT).show();


            } catch (IOException e) {
                e.printStackTrace();
                Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(context);
            try {
                myWallpaperManager.setBitmap(resource);
            } catch (IOException e) {
                e.printStackTrace();
                Snackbar.make(view, R.string.wallpaper_not_set, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.set_wallpaper)
                .setItems(R.array.set_wallpaper_options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row of R.array.set_wallpaper_options: 0 is home, 1
                        // is lock and 2 is both. The string id passed on selects the message for
                        // that choice.
                        switch (which) {
                            // The 'which' argument contains the index position
                            // of the selected item

                            case 0:

                                // Posting the call makes the wallpaper write run in a later
                                // main-thread message, after onClick has returned. The write
                                // itself still runs on the main thread.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setOurWall(1, R.string.home_set);
                                    }
                                });

                                break;

                            case 1:

                                Handler handler1 = new Handler(Looper.getMainLooper());
                                handler1.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //lock screen
                                        setOurWall(2, R.string.lock_screen_set);
                                    }
                                });
                                break;

                            case 2:

                                Handler handler2 = new Handler(Looper.getMainLooper());
                                handler2.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //both home and lock screen
                                        setOurWall(R.string.both_set);
                                    }
                                });
                                break;

                            default:
                                break;
                        }
                    }
                });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // super.show is not called, so the fragment is added through this transaction alone.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // isDestroyed needs API 17, so newer versions skip the commit when the activity is missing
        // or destroyed. Older versions commit anyway and catch any exception the commit throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (context != null && !context.isDestroyed()) {
                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved.
                ft.commitAllowingStateLoss();
            }
        } else {
            try {
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e("exception", e.getMessage().toString());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses the reflected field to set this fragment's child manager to null after detaching.
        // Any failure is logged and otherwise ignored.
        if (sChildFragmentManagerField != null) {
            try {
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                Log.e("Ads", "Error setting mChildFragmentManager field", e);
            }
        }
    }
}
