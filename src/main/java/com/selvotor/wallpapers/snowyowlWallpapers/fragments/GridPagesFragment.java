/*
 * Shows either all wallpapers or the saved favourites in a GridView, chosen by a flag in the
 * arguments that newInstance sets. The page list comes from MainActivity.novelModel or from
 * Globals, and titles are numbered by position. A tap stores the position in MainActivity's static
 * field, then swaps in a MainFragment with the same flag.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.adapters.GridViewAdapter;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;

import java.util.ArrayList;

/**
 * The grid of wallpapers, or of the favourites; a tapped cell opens the pager at that page.
 */
public class GridPagesFragment extends Fragment implements AdapterView.OnItemClickListener {

    ArrayList<String> arrayListPages;
    ArrayList<String> arrayListTitles;
    boolean isFavouriteButtonPressed;

    public static GridPagesFragment newInstance(boolean fav) {
        GridPagesFragment myFragment = new GridPagesFragment();

        Bundle args = new Bundle();
        args.putBoolean("isFavouriteButtonPressed", fav);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, so the flag is set before onActivityCreated builds the lists; the
        // arguments exist only when the fragment came from newInstance.
        isFavouriteButtonPressed = getArguments().getBoolean("isFavouriteButtonPressed");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid_pages, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The same pages and titles as MainFragment builds, so a cell's position is its page.
        arrayListTitles = new ArrayList<>();
        if (!isFavouriteButtonPressed) {
            arrayListPages = new ArrayList<>();
            // The count comes from the pages_counter string, so novelModel must hold at least that
            // many entries; the string is parsed again on each pass.
            for (int i = 0; i < Integer.parseInt(getString(R.string.pages_counter)); i++) {
                arrayListPages.add(MainActivity.novelModel[i].getFileName());
            }
        } else {
            arrayListPages = Globals.getImagesArrayList(getActivity());
        }
        // Titles follow grid position, not file name: a single favourite, image3.jpg, is titled
        // "Wallpaper 1".
        for (int i = 0; i < arrayListPages.size(); i++) {
            arrayListTitles.add("Wallpaper " + (i + 1));
        }
        GridView gridView = getView().findViewById(R.id.gridView);
        gridView.setAdapter(new GridViewAdapter(getActivity(), R.layout.grid_item, arrayListTitles, arrayListPages));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page travels through this static field because the new MainFragment's arguments
        // carry only the favourites flag.
        MainActivity.position = position;
        ((MainActivity) getActivity()).switchFragment(MainFragment.newInstance(isFavouriteButtonPressed));
    }
}
