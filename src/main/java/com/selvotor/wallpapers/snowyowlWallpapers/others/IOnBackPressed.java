/*
 * Declares one method for handling a back press, which reports its outcome as a boolean.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.others;

public interface IOnBackPressed {
    boolean onBackPressed();
}
