package com.selvotor.wallpapers.snowyowlWallpapers.others;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options, as Glide's annotation processor writes them for a module without
 * extensions; written by hand, since the project does not run the processor.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
