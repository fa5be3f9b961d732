package com.selvotor.wallpapers.snowyowlWallpapers.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.selvotor.wallpapers.snowyowlWallpapers.fragments.BookPageFragment;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;

import java.util.ArrayList;

/**
 * Pager adapter that creates one page fragment per page name; with the state adapter, pages that
 * are off screen can be destroyed and recreated.
 */
public class SwipeAdapter extends FragmentStatePagerAdapter {

	Context context;
	ArrayList<String> arrayListPages;
	ArrayList<String> arrayListTitles;

	// Constructor
    public SwipeAdapter(Context c, FragmentManager fm, ArrayList<String> pages, ArrayList<String> titles) {
        super(fm);
		this.context = c;
		this.arrayListPages = pages;
		this.arrayListTitles = titles;
    }

	/**
	 * The global counter grows on each fragment creation, including re-creation after a swipe
	 * back, so it counts creations rather than distinct pages.
	 */
	@Override
    public Fragment getItem(int i) {
		// increment each time a page fragment is created
		Globals.counterPagesFwd++;

        //New instance of fragment's class (BookPageFragment)
		//One string is send as argument (page name)
        return BookPageFragment.newInstance(arrayListPages.get(i));
    }

    @Override
    public int getCount() {
        // The count comes from the titles while getItem reads the pages, so both lists must have
        // the same size.
        return arrayListTitles.size();
    }

	@Override
	public CharSequence getPageTitle(int position) {
		return arrayListTitles.get(position);
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		// A NullPointerException from the base update is caught and printed, so the update is left
		// unfinished without crashing.
		try {
			//Ignore a NullPointerException thrown by the pager during the update
			super.finishUpdate(container);
		} catch (NullPointerException nullPointerException) {
			System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
		}
	}
}
