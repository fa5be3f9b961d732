package android.app.wallpaper;

/**
 * Test host fix, not app code: a framework class of Android 16 that SDK 35's android-all lacks,
 * while Robolectric 4.18.1's ShadowWallpaperManager names it in a method for Android 16 only.
 * Without it WallpaperManager can't even load on SDK 35 (NoClassDefFoundError).
 */
public final class WallpaperDescription {
}
