/*
 * Builds one pager page whose whole view is a single ImageView, which Glide fills from a base URL
 * plus the file name held in the fragment's arguments.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.selvotor.wallpapers.snowyowlWallpapers.R;

/**
 * One page of the pager: the wallpaper named by its argument.
 */
public class BookPageFragment extends Fragment {

    public static BookPageFragment newInstance(String pageName) {
        BookPageFragment myFragment = new BookPageFragment();

        // The name is kept in the arguments rather than a field because the framework restores
        // arguments when it recreates the fragment.
        Bundle args = new Bundle();
        args.putString("pageName", pageName);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = (ImageView) inflater.inflate(R.layout.fragment_book_page, container, false);
        // The same base URL as MainFragment loads the page from.
        String imageLoadUrl;
        // The online_code string chooses the source: "yes" in any letter case selects the remote
        // base URL, and any other value selects the asset URL resource.
        if (getString(R.string.online_code).toLowerCase().equals("yes")) {
            imageLoadUrl = "https://files.app-host.example/data/wallpapers/";
        } else {
            imageLoadUrl = getString(R.string.assest_url_for_glide);
        }
        Glide.with(this).load(imageLoadUrl + getArguments().getString("pageName")).into(imageView);
        return imageView;
    }
}
