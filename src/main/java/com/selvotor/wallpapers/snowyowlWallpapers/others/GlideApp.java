package com.selvotor.wallpapers.snowyowlWallpapers.others;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * The entry point Glide's annotation processor writes for MyAppGlideModule, written by hand: the
 * project does not run the processor.
 */
public final class GlideApp {
  /**
   * No instances; only the static with is meant to be used.
   */
  private GlideApp() {
  }

  /**
   * The cast holds because GeneratedAppGlideModuleImpl makes Glide build GlideRequests.
   */
  @NonNull
  public static GlideRequests with(@NonNull Context context) {
    // Throws ClassCastException if Glide ever builds a RequestManager that is not a GlideRequests.
    return (GlideRequests) Glide.with(context);
  }
}
