/*
 * Shows a swipeable pager of wallpaper images, either the full numbered set or only the saved
 * favourites, and lets the user mark a favourite, enlarge the preview, share, download or set the
 * current image as wallpaper. Each share, download or set-wallpaper click raises a shared counter
 * and tries to show an interstitial from Admob, Facebook or StartApp. The chosen action runs when
 * that ad closes, or straight away on the StartApp fallback when it has nothing to show. Download
 * and share ask for storage permission on Android 6 and later. They then fetch the image with
 * Glide, write it as a PNG on a background task and register it in the device's Downloads before
 * sharing it or offering to open it. The favourites list, the directory name and, in full mode,
 * the current page are stored through Globals when the fragment detaches.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.duolingo.open.rtlviewpager.RtlViewPager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.HomeActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.adapters.SwipeAdapter;
import com.selvotor.wallpapers.snowyowlWallpapers.others.GlideApp;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;
import com.selvotor.wallpapers.snowyowlWallpapers.others.IOnBackPressed;
import com.selvotor.wallpapers.snowyowlWallpapers.others.PagerSlidingTabStrip;
import com.selvotor.wallpapers.snowyowlWallpapers.others.WallpaperSelectDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click listener for the bottom-bar buttons, page-change listener for the pager,
 * back-press handler and Facebook interstitial listener. State such as buttonClickId is therefore
 * shared between the click that starts an action and the ad callback that finishes it.
 */
public class MainFragment extends Fragment
        implements View.OnClickListener,
        IOnBackPressed, ViewPager.OnPageChangeListener, InterstitialAdListener {

    /**
     * File names of the pages shown, in pager order. Each one is appended to imageLoadUrl to form
     * the image address, and its index is the pager position.
     */
    ArrayList<String> arrayListPages;
    /**
     * Tab titles, one per page and numbered from 1, so page index 0 gets "Wallpaper 1".
     */
    ArrayList<String> arrayListTitles;
    /**
     * File names the user marked as favourite, compared with arrayListPages entries by equals. It
     * is replaced in onActivityCreated by the list read from Globals and written back in onDetach.
     */
    ArrayList arrayListSavedImages;
    /**
     * A dot plus the pages_extension resource, so a resource value of png yields .png; it is
     * appended to saved file names.
     */
    String extension;
    String TAG = "AppLog";
    /**
     * Prefix placed before each page file name when Glide loads an image; onActivityCreated picks
     * it from the online_code resource.
     */
    String imageLoadUrl;
    FragmentManager fragmentManager;
    View downloadView;
    ImageView imageViewFavourite;
    RtlViewPager viewPager;
    /**
     * Number of pages: the pages_counter resource in full mode, or the size of the stored
     * favourites list in favourites mode.
     */
    int pageCounter;
    /**
     * True when built through newInstance(true). It selects favourites mode, and in that mode the
     * current position is not saved on detach.
     */
    boolean isFavouriteButtonPressed;
    /**
     * Request code for the storage permission, shared by download and share; isDownload tells the
     * two apart when the result comes back.
     */
    final int downloadStorageRequest = 0;
    LinearLayout layoutFavourite, layoutShare, layoutDownload, layoutPreview, layoutSetAsWallpaper, layoutBottomBar;
    RelativeLayout layoutViewPager;
    TextView textViewSetAsWallpaper;
    private com.facebook.ads.InterstitialAd fbInterstitislAd;
    private InterstitialAd admobInterstitialAd;
    AdRequest adRequest;
    /**
     * Host activity cast to MainActivity, so this fragment can only be attached to that activity,
     * or the cast throws ClassCastException.
     */
    MainActivity context;
    /**
     * True while the preview layout is enlarged; onBackPressed uses it to shrink the pager back
     * instead of letting the host handle back.
     */
    boolean isPreviewIconIsClicked = false;
    PagerSlidingTabStrip tabsStrip;
    /**
     * Set beside each storage permission request: true resumes a download and false a share once
     * the result arrives.
     */
    boolean isDownload;
    StartAppAd startAppAd;
    /**
     * Id of the last clicked action button. The ad callbacks switch on it to decide which action
     * runs after the ad.
     */
    int buttonClickId;

    public MainFragment() {
    }

    /**
     * Passes the mode through the argument bundle so it survives fragment recreation; onCreate
     * reads it back under the same key.
     */
    public static MainFragment newInstance(boolean fav) {
        MainFragment myFragment = new MainFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFavouriteButtonPressed", fav);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been built by newInstance: without arguments getArguments()
        // returns null and this line throws.
        isFavouriteButtonPressed = getArguments().getBoolean("isFavouriteButtonPressed");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.link_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are only looked up here. They are wired in onActivityCreated, which runs after
        // this and also needs the host activity.
        viewPager = getView().findViewById(R.id.viewPager_kalma);
        tabsStrip = getView().findViewById(R.id.tabs);
        layoutFavourite = getView().findViewById(R.id.layout_fav_icon);
        layoutShare = getView().findViewById(R.id.layout_share_icon);
        layoutDownload = getView().findViewById(R.id.layout_download_icon);
        layoutPreview = getView().findViewById(R.id.layout_preview_icon);
        layoutSetAsWallpaper = getView().findViewById(R.id.layout_set_as_wallpaper);
        layoutBottomBar = getView().findViewById(R.id.layout_bottom_bar);
        imageViewFavourite = getView().findViewById(R.id.imageView_fav_icon);
        layoutViewPager = getView().findViewById(R.id.layout_view_pager);
        textViewSetAsWallpaper = getView().findViewById(R.id.textView_set_as_wallpaper);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = (MainActivity) getActivity();

        arrayListPages = new ArrayList<>();
        arrayListTitles = new ArrayList<>();
        arrayListSavedImages = new ArrayList();
        fragmentManager = getFragmentManager();

        // The set-as-wallpaper layout and its text view both get this listener, and onClick treats
        // them as separate buttons with their own ids.
        layoutFavourite.setOnClickListener(this);
        layoutShare.setOnClickListener(this);
        layoutPreview.setOnClickListener(this);
        layoutDownload.setOnClickListener(this);
        layoutSetAsWallpaper.setOnClickListener(this);
        textViewSetAsWallpaper.setOnClickListener(this);



        // Built once here and reused by every share and download in this fragment.
        extension ="." + getString(R.string.pages_extension);
        arrayListSavedImages = Globals.getImagesArrayList(context);
        imageViewFavourite.setOnClickListener(this);

        // The value is lowercased first, so Yes or YES also select the remote base address; any
        // other value uses the asset address prepared for Glide.
        if (context.getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://files.app-host.example/data/wallpapers/";
        } else {
            imageLoadUrl = context.getString(R.string.assest_url_for_glide);
        }
        if (!isFavouriteButtonPressed) {
            // The resource must parse as an integer, or parseInt throws NumberFormatException;
            // MainActivity.novelModel needs at least that many entries.
            pageCounter = Integer.parseInt(getActivity().getString(R.string.pages_counter));
            for (int i = 0; i < pageCounter; i++) {
                arrayListPages.add(MainActivity.novelModel[i].getFileName());
                arrayListTitles.add("Wallpaper " + (i + 1));
            }
        } else {
            // Favourites mode takes its page count from the stored list, so a count of zero leaves
            // the pager with no pages and no titles.
            pageCounter = Globals.getImagesArrayList(context).size();
            for (int i = 0; i < pageCounter; i++) {
                arrayListTitles.add("Wallpaper " + (i + 1));
            }
            // In this mode the pages are the favourites list as returned by Globals, replacing the
            // empty list made above.
            arrayListPages = Globals.getImagesArrayList(context);
        }

        // The adapter receives the pages and titles lists, which line up index by index.
        SwipeAdapter adapter = new SwipeAdapter(context, fragmentManager, arrayListPages, arrayListTitles);

        // MainActivity.position must be a valid index into arrayListPages, or get throws
        // IndexOutOfBoundsException, for instance with an empty favourites list. The start page's
        // icon is set here because the page-change listener is only added after the current item
        // is set.
        if (arrayListSavedImages.contains(arrayListPages.get(MainActivity.position))) {
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }


        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);
        // Jumps to the page chosen elsewhere before the listener below is attached.
        viewPager.setCurrentItem(MainActivity.position);

        viewPager.addOnPageChangeListener(this);


        // One request object is built and reused for every Admob load.
        adRequest = new AdRequest.Builder().build();

        // The Admob ad needs its unit id before its first load.
        admobInterstitialAd = new InterstitialAd(getActivity());
        admobInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_main));

        // The fragment is the Facebook listener, so onInterstitialDismissed runs the pending
        // action after this ad closes.
        fbInterstitislAd = new com.facebook.ads.InterstitialAd(getActivity(), getString(R.string.fb_interstitial_main));
        fbInterstitislAd.setAdListener(this);

        startAppAd = new StartAppAd(getActivity());

        // Starts the first load on all three networks so that an ad may be ready by the first
        // click.
        loadAds();


    }


    /**
     * Requests a new interstitial from each network that has none ready, and skips Admob while a
     * load is already in progress. It is called at start-up and after each ad closes, so repeated
     * calls do not reload an ad that is already waiting.
     */
    public void loadAds() {

        if (admobInterstitialAd != null && !admobInterstitialAd.isLoaded() && !admobInterstitialAd.isLoading()) {
            admobInterstitialAd.loadAd(adRequest);
            Log.e(TAG, "Admob");


        }

        if (fbInterstitislAd != null && !fbInterstitislAd.isAdLoaded()) {
            fbInterstitislAd.loadAd();
            Log.e(TAG, "Facebook");
        }

        if (startAppAd != null && !startAppAd.isReady()) {
            startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
            Log.e(TAG, "StartApp");
        }

    }


    /**
     * Shows the Admob ad only if it is loaded; otherwise nothing happens.
     */
    public void showInterstitial() {
        if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
            admobInterstitialAd.show();
        }
    }

    /**
     * Any Throwable from show() is caught and dropped, so a failing show does not reach the
     * caller.
     */
    public void showFacebookInterstital() {

        if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded() ) {

            try{
                fbInterstitislAd.show();
            }catch (Throwable e) {

            }
        }





    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Stores state through Globals as the fragment leaves its activity: the app name as the
     * directory, the current page only in full mode, and the favourites list with any toggles made
     * here.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        Globals.setBookDirectory(context, context.getString(R.string.app_name));
        if (!isFavouriteButtonPressed) {
            Globals.setCurrentPosition(context, viewPager.getCurrentItem());
        }
        Globals.setImagesArrayList(context, arrayListSavedImages);

        // clear the child fragment manager field through reflection
        try {
            // Sets the private mChildFragmentManager field of Fragment to null by reflection. The
            // field must exist under exactly that name in the linked Fragment class, because a
            // missing field or denied access is rethrown unchecked from onDetach.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Saves the current page as a PNG in the external Pictures/<app name>/ folder, registers it as
     * a download, then opens a share chooser with the image and a promotional text. A
     * non-cancelable progress dialog stays up until the load fails or the background write
     * finishes.
     */
    private void setShareImage() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading....");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Locale.US keeps the timestamp digits in ASCII whatever the device language. The file
        // name is the app name followed directly by the timestamp, with no separator.
        SimpleDateFormat fDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date fNow = new Date();
        final String fileName = getString(R.string.app_name) + fDate.format(fNow);

        // directory and fileplace are fields because the background task and its callbacks read
        // them later. Each share or download reassigns them.
        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";
        fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;

        // Share text: share_text, the app name and the developer name, then the app name again and
        // a store page built from this package's name.
        final String strTextToSharing = getString(R.string.share_text) + " "
                + getString(R.string.app_name) + " app by " + getString(R.string.dev) + ": "
                + "\n\n" + getString(R.string.app_name) +
                "\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName();


        // mkdir creates only the last folder, so external Pictures must already exist; an existing
        // folder is left as it is.
        File dir = new File(Environment.getExternalStorageDirectory() + directory);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // submit() starts the load with no view target and the listener receives the bitmap. Using
        // the application context ties the request to the application rather than to this
        // fragment.
        Glide.with(getActivity().getApplicationContext()).asBitmap().load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem())).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // The dialog is closed so the screen is not left blocked. Returning false lets
                // Glide carry on with its own failure handling.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Compressing and writing run off the main thread. onPostExecute then runs on the
                // main thread to make the media entry and the share intent.
                AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
                    long bytesize = 0;

                    @Override
                    protected Long doInBackground(Void... voids) {
                        File wallpaperFile = new File(fileplace);
                        // getByteCount() is the bitmap's in-memory pixel size, not the PNG length.
                        // A 1080 by 1920 ARGB_8888 bitmap at 4 bytes per pixel gives 8,294,400,
                        // and that value is later reported as the entry size.
                        long size = resource.getByteCount();
                        bytesize = size;

                        try (FileOutputStream fos = new FileOutputStream(wallpaperFile)) {
                            // PNG is lossless, so the quality value 90 has no effect on the
                            // output.
                            resource.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // null tells onPostExecute that no file was written
                            return null;
                        }
                        return size;
                    }

                    @Override
                    protected void onPostExecute(Long size) {
                        super.onPostExecute(size);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        // The UI work runs only while the fragment is still attached.
                        // getActivity() and getString() below need a host after the image finished
                        // loading. With no file written there is nothing to share.
                        if (isAdded() && size == null) {
                            Toast.makeText(getActivity(), "Image could not be saved", Toast.LENGTH_LONG).show();
                        } else if (isAdded()) {

                            // On Android 10 and later a new entry is created in the shared
                            // Downloads collection under Download/Temp and the file's bytes are
                            // copied into it. Earlier versions register the existing file with
                            // DownloadManager instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.TITLE, fileName);
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                                values.put(MediaStore.MediaColumns.SIZE, bytesize);
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");
                                // insert returns the content URI of the new entry, named by
                                // DISPLAY_NAME and placed by RELATIVE_PATH.
                                Uri download = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                                // The entry holds no image until the saved file is copied into it.
                                try (OutputStream out = getActivity().getContentResolver().openOutputStream(download)) {
                                    // java.nio.file.Files needs API 26, which this Android 10
                                    // branch already exceeds.
                                    Files.copy(new File(fileplace).toPath(), out);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // addCompletedDownload lists the file already written in the
                                // system Downloads. The first true makes it visible to the media
                                // scanner and the last one shows a completion notification.
                                DownloadManager manager = (DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                manager.addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, bytesize, true);

                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                try {
                                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                    m.invoke(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            Uri screenshotUri = null;
                            File shareableImage = new File(fileplace);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // From Android 7 the image is shared through a FileProvider
                                // content URI. The authority is the package name plus the
                                // authority string, and it must match the provider declared for
                                // the app and cover this file's path.
                                screenshotUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), shareableImage);
                            } else {
                                screenshotUri = Uri.fromFile(shareableImage);
                            }

                            final Intent sharingIntent = new Intent();
                            sharingIntent.setAction(Intent.ACTION_SEND);
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, strTextToSharing);
                            // The read grant lets the receiving app open the content URI.
                            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                            sharingIntent.setType("image/*");
                            // createChooser shows the app picker on each share, titled with the
                            // given text.
                            startActivity(Intent.createChooser(sharingIntent, "Share wallpaper via:"));
                        }
                    }

                };

                asyncTask.execute();
                return false;
            }
        }).submit();
    }


    /**
     * Uses the same save-and-register flow as sharing, without a progress dialog. On success it
     * shows the saved folder and a Snackbar whose Open action views the file.
     */
    private void setDownload() {
        SimpleDateFormat fDate = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Date fNow = new Date();
        final String fileName = getString(R.string.app_name) + fDate.format(fNow);

        directory = "/Pictures/" + getResources().getString(R.string.app_name) + "/";
        fileplace = Environment.getExternalStorageDirectory() + directory + fileName + extension;

        File dir = new File(Environment.getExternalStorageDirectory() + directory);

        // The toast appears before the load starts, so it shows even if loading then fails.
        Toast.makeText(getActivity(), "Downloading...", Toast.LENGTH_SHORT).show();


        if (!dir.exists()) {
            dir.mkdir();
        }

        RequestOptions requestOptions = new RequestOptions();

        // A failed load is silent on this path: onLoadFailed returns false and no message is
        // shown.
        Glide.with(getActivity().getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap().load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem())).listener(new RequestListener<Bitmap>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                AsyncTask<Void, Void, Long> asyncTask = new AsyncTask<Void, Void, Long>() {
                    long bytesize = 0;

                    @Override
                    protected Long doInBackground(Void... voids) {
                        File wallpaperFile = new File(fileplace);
                        long size = resource.getByteCount();
                        bytesize = size;

                        try (FileOutputStream fos = new FileOutputStream(wallpaperFile)) {
                            // Quality 100 is likewise ignored for PNG.
                            resource.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // null tells onPostExecute that no file was written
                            return null;
                        }
                        return size;
                    }

                    @Override
                    protected void onPostExecute(Long size) {
                        super.onPostExecute(size);

                        // A null size means the write failed. The method stops before any media
                        // entry, success toast or Snackbar is made.
                        if (size == null) {
                            Toast.makeText(getActivity(), "Image could not be saved", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.MediaColumns.TITLE, fileName);
                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                            values.put(MediaStore.MediaColumns.SIZE, bytesize);
                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + "Temp");
                            Uri download = getActivity().getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                            // The entry holds no image until the saved file is copied into it.
                            try (OutputStream out = getActivity().getContentResolver().openOutputStream(download)) {
                                Files.copy(new File(fileplace).toPath(), out);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            DownloadManager manager = (DownloadManager) getActivity().getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.addCompletedDownload(fileName, "By" + getString(R.string.dev), true, "image/png", fileplace, bytesize, true);

                        }

                        // directory is the relative path, such as /Pictures/<app name>/, not the
                        // full external path.
                        Toast.makeText(getActivity(), "Image Saved Successfully at\n" + directory, Toast.LENGTH_LONG).show();
                        // downloadView is the download button view captured in onClick. The
                        // Snackbar attaches to its view hierarchy.
                        Snackbar.make(downloadView, "Download Finished", Snackbar.LENGTH_LONG).setAction("Open", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The same reflective StrictMode call as in sharing, made again
                                // when Open is tapped.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    try {
                                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                                        m.invoke(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);

                                Uri uri;
                                File inputFile = new File(fileplace);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // Viewing uses the same FileProvider/file URI split as sharing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + getString(R.string.authority), inputFile);
                                } else {
                                    uri = Uri.fromFile(inputFile);
                                }

                                intent.setDataAndType(uri, "image/*");

                                // If no app can view images, the exception is printed and nothing
                                // else happens.
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).show();
                    }
                };
                asyncTask.execute();
                return false;
            }
        }).submit();
    }

    /**
     * Loads the current page as a bitmap and hands it, with the given view, to a
     * WallpaperSelectDialog. DiskCacheStrategy.ALL keeps both the fetched data and the decoded
     * image in Glide's disk cache. ourView is the view found in the activity by buttonClickId.
     */
    private void setWallpaper(final View ourView) {
        RequestOptions requestOptions = new RequestOptions();
        GlideApp.with(getActivity().getApplicationContext()).setDefaultRequestOptions(requestOptions).asBitmap()
                .load(imageLoadUrl + arrayListPages.get(viewPager.getCurrentItem())).diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        WallpaperSelectDialog wallpaperSelectDialog=null;
                        // A dialog left under the same tag is removed first, so the new one
                        // replaces it. commitAllowingStateLoss lets the removal run even after the
                        // activity has saved its state.
                        WallpaperSelectDialog oldwallpaperSelectDialog = (WallpaperSelectDialog) getFragmentManager().findFragmentByTag("wallselectdialog");
                        if (oldwallpaperSelectDialog != null) {
                            getFragmentManager().beginTransaction().remove(oldwallpaperSelectDialog).commitAllowingStateLoss();
                            wallpaperSelectDialog = new WallpaperSelectDialog(getActivity(), resource, ourView);
                        } else {
                            wallpaperSelectDialog = new WallpaperSelectDialog(getActivity(), resource, ourView);

                        }
                        // show() adds the dialog under the tag that the lookup above searches for.
                        wallpaperSelectDialog.show(getFragmentManager(), "wallselectdialog");
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load shows no dialog and no message.
                        return false;
                    }
                }).submit();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the heart icon in step with the page now shown, using the same containment test as the
     * start page and the favourite click.
     */
    @Override
    public void onPageSelected(int position) {
        if (arrayListSavedImages.contains(arrayListPages.get(position))) {
            imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
        } else {
            imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Created by setShareImage and dismissed by its callbacks, or in onDestroy if it is still
     * showing.
     */
    ProgressDialog progressDialog;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity that is going away.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Runtime permission requests exist from Android 6 (API 23). Below that, storage access is
     * granted at install, so actions run at once.
     */
    private boolean isRunTimPermissionNeeded() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }


    /**
     * Returns true when back was used to leave the enlarged preview, so the caller stops there;
     * false lets the host handle back as usual. The pager returns to a weight of 0.75 with zero
     * height and the standalone set-as-wallpaper text is hidden.
     */
    public boolean onBackPressed() {
        if (isPreviewIconIsClicked) {
            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.75f);
            layoutViewPager.setLayoutParams(buttonLayoutParams);
            textViewSetAsWallpaper.setVisibility(View.GONE);
            isPreviewIconIsClicked = false;
            return true;
        } else {
            return false;
        }
    }


    /**
     * Favourite toggles act at once. Share, download and both set-wallpaper buttons raise
     * HomeActivity.adCounter, record which button was pressed and go through the ad step, which
     * runs the action later.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_fav_icon:
                // An entry already present is removed, otherwise it is appended. contains and
                // remove both match the file name by equals, and remove drops only the first
                // match.
                if (arrayListSavedImages.contains(arrayListPages.get(viewPager.getCurrentItem()))) {
                    imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
                    arrayListSavedImages.remove(arrayListPages.get(viewPager.getCurrentItem()));
                } else {
                    imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
                    arrayListSavedImages.add(arrayListPages.get(viewPager.getCurrentItem()));
                }
                break;
            case R.id.layout_share_icon:
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_share_icon;
                adDecisionAndShowAd();
                break;
            case R.id.layout_download_icon:
                // Kept as the Snackbar anchor for when the download finishes.
                downloadView = view;
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_download_icon;
                adDecisionAndShowAd();
                break;
            case R.id.layout_preview_icon:
                // Height MATCH_PARENT with weight 1 enlarges the pager, and the standalone
                // set-as-wallpaper text is shown for this mode.
                LinearLayout.LayoutParams viewPagerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                textViewSetAsWallpaper.setVisibility(View.VISIBLE);
                layoutViewPager.setLayoutParams(viewPagerLayoutParams);
                isPreviewIconIsClicked = true;
                break;
            case R.id.layout_set_as_wallpaper:
                HomeActivity.adCounter++;
                buttonClickId = R.id.layout_set_as_wallpaper;
                adDecisionAndShowAd();
                break;
            case R.id.textView_set_as_wallpaper:
                HomeActivity.adCounter++;
                buttonClickId = R.id.textView_set_as_wallpaper;
                adDecisionAndShowAd();
                break;
            // The icon view itself also listens, with the same toggle as its enclosing layout.
            case R.id.imageView_fav_icon:
                if (arrayListSavedImages.contains(arrayListPages.get(viewPager.getCurrentItem()))) {
                    imageViewFavourite.setImageResource(R.drawable.empty_fav_icon);
                    arrayListSavedImages.remove(arrayListPages.get(viewPager.getCurrentItem()));
                } else {
                    imageViewFavourite.setImageResource(R.drawable.full_fav_icon);
                    arrayListSavedImages.add(arrayListPages.get(viewPager.getCurrentItem()));
                }
                break;
            default:
                break;
        }
    }


    /**
     * fileplace is the absolute path of the last saved image, directory is its folder under
     * external storage, and fulldescPerm is the last permission explanation text built.
     */
    String fileplace, directory, fulldescPerm;

    /**
     * Only the first result is read, since each request in this class asks for the single storage
     * permission. Empty result arrays, as after a cancelled request, match neither branch and
     * nothing runs.
     */
    @Override
    public void onRequestPermissionsResult(int i, String[] strings, int[] ints) {
        switch (i) {
            case downloadStorageRequest:
                //If permission is cancelled the result arrays are empty.
                if (ints != null
                        && ints.length > 0
                        && ints[0] == PackageManager.PERMISSION_GRANTED) {
                    // isDownload was set beside the request call. The result arrives later, so it
                    // already holds the pending choice.
                    if (isDownload) {
                        setDownload();
                    } else {
                        setShareImage();
                    }
                } else if (ints != null
                        && ints.length > 0
                        && ints[0] == PackageManager.PERMISSION_DENIED) {
                    // false after a denial means the system will not show the prompt again, so
                    // this dialog sends the user to the app's settings page instead of asking
                    // again.
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //user clicked never ask again
                        fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.storage_explanation_2);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


                        alertDialogBuilder.setMessage(fulldescPerm)
                                .setTitle(R.string.storage_required_title)
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                                // Opens this app's details screen in system
                                                // settings, where the permission can be granted by
                                                // hand. NEW_TASK, NO_HISTORY and
                                                // EXCLUDE_FROM_RECENTS keep that screen out of the
                                                // back stack and the recents list.
                                                Intent intent = new Intent();
                                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton(
                                        R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    } else {

                        // The user can still be asked, so OK repeats the request and its result
                        // comes back to this method.
                        fulldescPerm = getResources().getString(R.string.storage_explanation_1) + " " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.storage_explanation_2);


                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());


                        alertDialogBuilder.setMessage(fulldescPerm)
                                .setTitle(R.string.storage_required_title)
                                .setPositiveButton(R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                            }
                                        })
                                .setNegativeButton(
                                        R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface,
                                                                int i) {
                                            }
                                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }
                }
                break;


        }
    }



    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    /**
     * Runs after a Facebook interstitial closes. It refills the ads, then runs the action of the
     * last clicked button, asking for storage permission first where it is needed.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        loadAds();

        switch (buttonClickId){
            case R.id.layout_download_icon:
                if (!isRunTimPermissionNeeded()) {
                    setDownload();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                    isDownload = true;
                }
                break;
            case R.id.layout_set_as_wallpaper:
                // Both set-wallpaper cases look up the clicked button by id in the activity and
                // pass it on as the dialog's view.
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
            case R.id.layout_share_icon:
                if (!isRunTimPermissionNeeded()) {
                    setShareImage();
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                    isDownload = false;
                }
                break;
            case R.id.textView_set_as_wallpaper:
                setWallpaper(getActivity().findViewById(buttonClickId));
                break;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (getActivity()!=null) {
            getActivity().isFinishing();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Alternates the preferred network by the parity of the shared click count. Counts 1, 3 and 5
     * try Admob first, and 2, 4 and 6 try Facebook first; each falls back to the other network and
     * then to StartApp, which runs the action even when it has no ad.
     */
    public void adDecisionAndShowAd() {
        Log.e(TAG, HomeActivity.adCounter + "");
        // Java's % keeps the sign, so a negative count matches neither test and no ad or action
        // runs.
        if (HomeActivity.adCounter % 2 == 1) {
            // odd count: Admob first, then Facebook, then StartApp
            if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {

                showAdmobInterstital();
            } else if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded()) {

                showFacebookInterstital();
            } else {



                showStartAppInterstital();

            }
        }
        if (HomeActivity.adCounter % 2 == 0) {
            // even count: Facebook first, then Admob, then StartApp
            if (fbInterstitislAd != null && fbInterstitislAd.isAdLoaded()) {

                showFacebookInterstital();
            } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {

                showAdmobInterstital();
            } else {
                showStartAppInterstital();

            }
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets StartApp store its own state in the same bundle.
        if (startAppAd!=null) {
            startAppAd.onSaveInstanceState(outState);
        }
    }

    /**
     * Shows a StartApp ad only when the network is up and an ad is ready, and runs the pending
     * action when the ad is hidden or fails to display. Otherwise it reloads the ads and runs the
     * action straight away, so on this path the action runs even without an ad.
     */
    public void showStartAppInterstital() {

        if (startAppAd !=null && startAppAd.isNetworkAvailable() && startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {


                    switch (buttonClickId){
                        case R.id.layout_download_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setShareImage();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = false;
                            }
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                    }

                }

                @Override
                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adDisplayed", "adDisplayed");
                }

                @Override
                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adClicked", "adClicked");

                }

                @Override
                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    Log.e("adNotDisplayed", "adNotDisplayed");

                    switch (buttonClickId){
                        case R.id.layout_download_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = true;
                            }
                            break;
                        case R.id.layout_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                        case R.id.layout_share_icon:
                            if (!isRunTimPermissionNeeded()) {
                                setShareImage();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = false;
                            }
                            break;
                        case R.id.textView_set_as_wallpaper:
                            setWallpaper(getActivity().findViewById(buttonClickId));
                            break;
                    }

                }
            });

            // The next ad is requested right after showing this one, while it may still be on
            // screen.
            loadAds();
        } else {

            // Requests new ads before running the action, since none was shown.
            loadAds();



            switch (buttonClickId){
                case R.id.layout_download_icon:
                    if (!isRunTimPermissionNeeded()) {
                        setDownload();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                        isDownload = true;
                    }
                    break;
                case R.id.layout_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
                case R.id.layout_share_icon:
                    if (!isRunTimPermissionNeeded()) {
                        setShareImage();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                        isDownload = false;
                    }
                    break;
                case R.id.textView_set_as_wallpaper:
                    setWallpaper(getActivity().findViewById(buttonClickId));
                    break;
            }

        }
    }

    /**
     * Shows the Admob ad and attaches a close listener that refills the ads and runs the action
     * for the current button. setAdListener replaces any earlier listener, so only the latest one
     * fires. A button id outside the four cases does nothing.
     */
    public void showAdmobInterstital() {

        switch (buttonClickId){
            case R.id.layout_download_icon:
                showInterstitial();

                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();

                            if (!isRunTimPermissionNeeded()) {
                                setDownload();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = true;
                            }
                        }
                    });
                }
                break;
            case R.id.layout_set_as_wallpaper:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();

                            // buttonClickId is read when the ad closes, not when it was shown.
                            setWallpaper(getActivity().findViewById(buttonClickId));
                        }
                    });
                }
                break;
            case R.id.layout_share_icon:
                showInterstitial();

                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();

                            if (!isRunTimPermissionNeeded()) {
                                setShareImage();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, downloadStorageRequest);
                                isDownload = false;
                            }

                        }
                    });

                }
                break;
            case R.id.textView_set_as_wallpaper:
                showInterstitial();
                if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                    admobInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            loadAds();

                            setWallpaper(getActivity().findViewById(buttonClickId));
                        }
                    });

                }
                break;

        }
    }
}
