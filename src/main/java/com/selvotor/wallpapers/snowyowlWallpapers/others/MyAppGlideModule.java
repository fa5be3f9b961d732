package com.selvotor.wallpapers.snowyowlWallpapers.others;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * App-wide Glide module; its presence lets the annotation processor generate
 * GlideRequests, GlideRequest and GlideOptions for this app.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
