/*
 * Stores app settings and reading state in SharedPreferences, with one private preferences file
 * per value and the file name matching the key for each setter and getter pair. Each method takes
 * a Context, reopens its file and keeps the handle in a static field that the next call
 * overwrites. Getters therefore read from the preferences store on every call, and each returns a
 * fixed default when nothing was stored.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.others;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Globals {
    public static Dialog rateDialog;
    public static int counterPagesFwd;
    private static SharedPreferences sharedPreferencesCurrentTextColor;
    private static SharedPreferences sharedPreferencesBookPageSize;
    private static SharedPreferences sharedPreferencesCurrentBackgroundColor;
    private static SharedPreferences sharedPreferencesBookUrl;
    private static SharedPreferences sharedPreferencesCurrentPosition;
    private static SharedPreferences sharedPreferencesImagesArrayList;
    private static SharedPreferences isSoundOn, isNightMode;
    private static SharedPreferences isRated;

    public static void setBookDirectory(Context context, String dir) {
        sharedPreferencesBookUrl = context.getSharedPreferences("bookUrl", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesBookUrl.edit();
        editor.putString("bookUrl", dir);
        // commit writes the value to storage on the calling thread before it returns.
        editor.commit();
    }

    public static String getBookDirectory(Context context) {
        sharedPreferencesBookUrl = context.getSharedPreferences("bookUrl", Context.MODE_PRIVATE);
        // Returns an empty string until setBookDirectory has stored a path.
        return sharedPreferencesBookUrl.getString("bookUrl", "");
    }

    public static void setPageSizeCounter(Context context, int counter) {
        sharedPreferencesBookPageSize = context.getSharedPreferences("pageSize", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesBookPageSize.edit();
        editor.putInt("pageSize", counter);
        editor.commit();
    }

    public static int getPageSizeCounter(Context context) {
        sharedPreferencesBookPageSize = context.getSharedPreferences("pageSize", Context.MODE_PRIVATE);
        return sharedPreferencesBookPageSize.getInt("pageSize", 0);
    }

    public static void setCurrentPosition(Context context, int position) {
        // Writes to the currentPosition file that getCurrentPosition reads.
        sharedPreferencesCurrentPosition = context.getSharedPreferences("currentPosition", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesCurrentPosition.edit();
        editor.putInt("currentPosition", position);
        editor.commit();
    }

    /**
     * Pairs with getCurrentTextColor. A stored color of 0 cannot be told apart from the 0 that is
     * returned when nothing was saved.
     */
    public static void setCurentTextColor(Context context, int textColor) {
        sharedPreferencesCurrentTextColor = context.getSharedPreferences("textColor", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesCurrentTextColor.edit();
        editor.putInt("textColor", textColor);
        editor.commit();
    }

    public static int getCurrentTextColor(Context context) {
        sharedPreferencesCurrentTextColor = context.getSharedPreferences("textColor", Context.MODE_PRIVATE);
        return sharedPreferencesCurrentTextColor.getInt("textColor", 0);
    }

    public static void setSoundOn(Context context, boolean isSoundOnStatus) {
        isSoundOn = context.getSharedPreferences("isSoundOn", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isSoundOn.edit();
        editor.putBoolean("isSoundOn", isSoundOnStatus);
        editor.commit();
    }

    public static boolean isSoundOn(Context context) {
        isSoundOn = context.getSharedPreferences("isSoundOn", Context.MODE_PRIVATE);
        // Sound counts as on until a value is stored.
        return isSoundOn.getBoolean("isSoundOn", true);
    }

    public static void setNightMode(Context context, boolean status) {
        isNightMode = context.getSharedPreferences("isNightMode", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isNightMode.edit();
        editor.putBoolean("isNightMode", status);
        editor.commit();
    }

    public static boolean isNightOn(Context context) {
        isNightMode = context.getSharedPreferences("isNightMode", Context.MODE_PRIVATE);
        // Night mode counts as off until a value is stored.
        return isNightMode.getBoolean("isNightMode", false);
    }

    /**
     * Returns 0 both for position 0 and when no position has been saved yet.
     */
    public static int getCurrentPosition(Context context) {
        sharedPreferencesCurrentPosition = context.getSharedPreferences("currentPosition", Context.MODE_PRIVATE);
        return sharedPreferencesCurrentPosition.getInt("currentPosition", 0);
    }

    public static void setIsRated(Context context, boolean status) {
        isRated = context.getSharedPreferences("isRated", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = isRated.edit();
        editor.putBoolean("isRated", status);
        editor.commit();
    }

    public static boolean isRated(Context context) {
        isRated = context.getSharedPreferences("isRated", Context.MODE_PRIVATE);
        // Counts as not rated until setIsRated has stored a value.
        return isRated.getBoolean("isRated", false);
    }

    public static void setImagesArrayList(Context context, ArrayList<String> arrayList) {
        sharedPreferencesImagesArrayList = context.getSharedPreferences("arrayListImages", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferencesImagesArrayList.edit();
        // Converting to a HashSet drops duplicates and loses the list order, so [a, b, a] is
        // stored as {a, b} and may come back as [b, a].
        Set<String> set = new HashSet<>();
        set.addAll(arrayList);
        editor.putStringSet("arrayListImages", set);
        editor.commit();
    }

    public static ArrayList<String> getImagesArrayList(Context context) {
        sharedPreferencesImagesArrayList = context.getSharedPreferences("arrayListImages", Context.MODE_PRIVATE);
        // The set is copied into a new list, so callers can change the list without touching the
        // set held by SharedPreferences. When no set was stored, the result is an empty list.
        Set<String> set = sharedPreferencesImagesArrayList.getStringSet("arrayListImages", new HashSet<String>());
        return new ArrayList<String>(set);
    }
}
