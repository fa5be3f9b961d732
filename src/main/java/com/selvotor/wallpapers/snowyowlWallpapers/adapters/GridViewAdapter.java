/*
 * Builds the grid cells for a list of pages. Each cell shows a title and an image fetched with
 * Universal Image Loader, and an animated Glide indicator is shown while the image loads or after
 * it fails. In night mode a loaded image is replaced by a color-inverted copy. Otherwise it may be
 * tinted with the current text color. Titles and page names are parallel lists read by the same
 * position.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private int layoutResourceId;
	/**
	 * The row count comes from this list, so the page list must be at least as long or getView and
	 * getItem go out of range.
	 */
	ArrayList<String> arrayListTitles;
	ArrayList<String> arrayListPages;
	ImageLoader	imageLoader;
	DisplayImageOptions options;
	/**
	 * Prefix joined directly to each page name to form the load address, so it needs its own
	 * trailing separator.
	 */
	String imageLoadUrl;

	public GridViewAdapter(Context context, int layoutResourceId, ArrayList<String> arrayTitles, ArrayList<String> arrayPages) {
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.arrayListTitles = arrayTitles;
		this.arrayListPages = arrayPages;
		
		
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.build();
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		
		// Memory and disk caching let scrolled-back cells reload without refetching. RGB_565 uses
		// 2 bytes per pixel instead of 4, at the cost of alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.color.color_page_bg)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.color.color_page_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Compared case-insensitively, so "YES" also selects the remote base; any other value
		// falls back to the asset address resource.
		if(context.getString(R.string.online_code).toLowerCase().equals("yes")){
			imageLoadUrl = "https://www.pagehost.example/library/scans/";
		}
		else{
			imageLoadUrl = context.getString(R.string.assest_url);
		}

	}

    @Override
    public int getCount() {
        return arrayListTitles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the page name, not the title shown in the cell.
        return arrayListPages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ViewHolder holder = null;
        
		// Only a fresh row is inflated and given a holder; a recycled row reuses the holder stored
		// in its tag.
		if (row == null){
			// Requires the context to be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new ViewHolder();
			holder.imageTitle = row.findViewById(R.id.text);
			holder.imageViewPage = row.findViewById(R.id.imageView_page);
			holder.imageViewLoading = row.findViewById(R.id.imageView_loading);
			row.setTag(holder);
			
		}
		else{
			holder = (ViewHolder)row.getTag();
		}
        holder.imageTitle.setText(arrayListTitles.get(position));
		// The anonymous listener can only capture a final local.
		final ViewHolder finalHolder = holder;
		imageLoader.displayImage(imageLoadUrl+ arrayListPages.get(position), holder.imageViewPage, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The indicator is made visible here because a recycled row may have hidden it
				// after an earlier load.
				finalHolder.imageViewLoading.setVisibility(View.VISIBLE);
				Glide.with(context.getApplicationContext()).asGif().load(R.drawable.image_loading).into(finalHolder.imageViewLoading);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				switch (failReason.getType()) {
					case IO_ERROR:
						message = "Network connection failed";
						break;
					case DECODING_ERROR:
						message = "Image can't be decoded";
						break;
					case NETWORK_DENIED:
						message = "Downloads are denied";
						break;
					case OUT_OF_MEMORY:
						message = "Out Of Memory error";
						break;
					case UNKNOWN:
						message = "Unknown error";
						break;
				}
				// After a failure the indicator stays visible with a failure animation. A denied
				// download gets a separate animation from every other failure type.
				finalHolder.imageViewLoading.setVisibility(View.VISIBLE);
				if(message.equals("Downloads are denied")){
					Glide.with(context.getApplicationContext()).asGif().load(R.drawable.internet_failed).into(finalHolder.imageViewLoading);
				}
				else{
					Glide.with(context.getApplicationContext()).asGif().load(R.drawable.loading_failed).into(finalHolder.imageViewLoading);
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Night mode swaps in an inverted copy. Otherwise a nonzero text color tints with
				// LIGHTEN, keeping the lighter value of image and color in each channel.
				finalHolder.imageViewLoading.setVisibility(View.GONE);
				if(MainActivity.isNightMode){
					//to invert color
					finalHolder.imageViewPage.setImageBitmap(createInvertedBitmap(loadedImage));
				}
				else{
					if(Globals.getCurrentTextColor(context) != 0)
						finalHolder.imageViewPage.setColorFilter(Globals.getCurrentTextColor(context), PorterDuff.Mode.LIGHTEN);
				}
			}
			
				@Override
			public void onLoadingCancelled(String imageUri, View view) {
					
			}
		});

        return row;

    }


    /**
     * The matrix maps each RGB channel c to 255 - c and leaves alpha unchanged. For example, pixel
     * (200, 30, 0) becomes (55, 225, 255). The result is drawn into a new ARGB_8888 bitmap of the
     * same size, so the source bitmap is not altered.
     */
    private Bitmap createInvertedBitmap(Bitmap bitmap){
        float[] colorMatrix_Negative = {
                -1.0f, 	.0f, 	.0f, 	.0f, 	255.0f,
                .0f, 	-1.0f, 	.0f, 	.0f, 	255.0f,
                .0f, 	.0f, 	-1.0f, 	.0f, 	255.0f,
                .0f, 	.0f, 	.0f, 	1.0f, 	.0f};

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new ColorMatrix(colorMatrix_Negative));
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(),     		bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return resultBitmap;
    }
    /**
     * Cached per row through setTag, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView imageTitle;
        ImageView imageViewPage, imageViewLoading;
    }
}
