/*
 * Checks the grid and pager screens against the six bundled wallpapers. It covers grid titles and
 * images, opening a page from a cell, the tab strip, the favourite heart, preview mode and Back.
 * The static helpers open a page, read the current page's image and compare a bitmap's centre
 * colour, and ActionsTest uses them too.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;
import com.selvotor.wallpapers.snowyowlWallpapers.fragments.GridPagesFragment;
import com.selvotor.wallpapers.snowyowlWallpapers.fragments.MainFragment;

import org.junit.Test;

public class GridAndPagerTest extends AppTestBase {

    @Test
    public void gridShowsEveryWallpaperFromTheAssets() {
        MainActivity activity = startMain(false);
        GridView grid = grid(activity);
        // Six cells come from the assets, and titles are 1-based, so index 2 is "Wallpaper 3".
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals("Wallpaper " + (i + 1), ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString());
        }
        final ImageView page = grid.getChildAt(2).findViewById(R.id.imageView_page);
        // Glide loads in the background, so the drawable is polled until a bitmap is set.
        await("the third image", () -> page.getDrawable() instanceof BitmapDrawable);
        assertColour(0xFDD835, ((BitmapDrawable) page.getDrawable()).getBitmap());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.imageView_loading).getVisibility());

        // Turned or restored: the grid comes back once, not twice.
        controller.recreate();
        idle();
        // Exactly one fragment after recreation: the restored grid alone, with no second grid on
        // top of it.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(6, grid(controller.get()).getAdapter().getCount());
    }

    @Test
    public void tappedCellOpensThePagerAtItsPageAndTheTabsFollow() {
        MainActivity activity = startMain(false);
        ViewPager pager = openPage(activity, 2);
        assertEquals(2, pager.getCurrentItem());
        // The strip's first child is its LinearLayout of tabs, one tab per page, titled like the
        // grid.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(6, tabs.getChildCount());
        assertEquals("Wallpaper 3", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertTrue(tabs.getChildAt(2).isSelected());
        await("the page's image", () -> pageImage(pager) != null);
        assertColour(0xFDD835, pageImage(pager));

        // Tapping a tab moves the pager, and the page change then moves the mark from tab 2 to tab
        // 4.
        tabs.getChildAt(4).performClick();
        idle();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(4).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());

        activity.onBackPressed();
        idle();
        openPage(activity, 5);
        ViewGroup strip = activity.findViewById(R.id.tabs);
        View marked = ((ViewGroup) strip.getChildAt(0)).getChildAt(5);
        assertTrue(marked.isSelected());
        // Tab 5 starts past the strip's first screen width, so the next two checks show it was
        // scrolled fully into view.
        assertTrue(marked.getLeft() >= strip.getWidth());
        assertTrue(marked.getLeft() >= strip.getScrollX());
        assertTrue(marked.getRight() <= strip.getScrollX() + strip.getWidth());
    }

    @Test
    public void heartKeepsTheFavouriteAndFollowsThePage() {
        MainActivity activity = startMain(false);
        ViewPager pager = openPage(activity, 2);
        ImageView heart = activity.findViewById(R.id.imageView_fav_icon);
        assertEquals(R.drawable.empty_fav_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        // Clicking the layout and clicking the heart image both toggle the favourite; the third
        // toggle leaves image3.jpg a favourite.
        activity.findViewById(R.id.layout_fav_icon).performClick();
        assertEquals(R.drawable.full_fav_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        assertEquals(R.drawable.empty_fav_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        // The heart follows the page: empty on page 3, and full again back on page 2.
        pager.setCurrentItem(3);
        idle();
        assertEquals(R.drawable.empty_fav_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(2);
        idle();
        assertEquals(R.drawable.full_fav_icon, shadowOf(heart.getDrawable()).getCreatedFromResId());

        activity.onBackPressed();
        idle();
        assertTrue(frame(activity) instanceof GridPagesFragment);
        // A new MainActivity in favourites mode sees the stored favourite; the grid's items are
        // file names, and its titles restart at 1.
        GridView favourites = grid(startMain(true));
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("image3.jpg", favourites.getAdapter().getItem(0));
        assertEquals("Wallpaper 1", ((TextView) favourites.getChildAt(0).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void noFavouritesShowNoCells() {
        // With no favourite stored, the grid lays out no cells.
        assertEquals(0, grid(startMain(true)).getChildCount());
    }

    @Test
    public void previewWidensThePagerAndBackLeavesItFirst() {
        MainActivity activity = startMain(false);
        openPage(activity, 1);
        View setAsWallpaper = activity.findViewById(R.id.textView_set_as_wallpaper);
        View pagerLayout = activity.findViewById(R.id.layout_view_pager);
        assertEquals(View.GONE, setAsWallpaper.getVisibility());
        // Preview shows the set-as-wallpaper text and gives the pager layout a weight of 1.
        activity.findViewById(R.id.layout_preview_icon).performClick();
        assertEquals(View.VISIBLE, setAsWallpaper.getVisibility());
        assertEquals(1f, ((LinearLayout.LayoutParams) pagerLayout.getLayoutParams()).weight, 0f);

        // The first Back only ends preview, leaving MainFragment with its 0.75 weight; the second
        // Back returns to the grid.
        activity.onBackPressed();
        idle();
        assertTrue(frame(activity) instanceof MainFragment);
        assertEquals(View.GONE, setAsWallpaper.getVisibility());
        assertEquals(0.75f, ((LinearLayout.LayoutParams) pagerLayout.getLayoutParams()).weight, 0f);
        activity.onBackPressed();
        idle();
        assertTrue(frame(activity) instanceof GridPagesFragment);
    }

    /**
     * Clicks the laid-out cell at the given position, so that position must be on screen; it then
     * checks the static position and returns the pager.
     */
    static ViewPager openPage(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridView);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
        assertEquals(position, MainActivity.position);
        return activity.findViewById(R.id.viewPager_kalma);
    }

    static Fragment frame(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }

    /** The image of the pager's current page, once Glide has put it in. */
    static Bitmap pageImage(ViewPager pager) {
        // Pages lie side by side, so the current page is the child whose left edge equals the
        // pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.getDrawable() instanceof BitmapDrawable) {
                return ((BitmapDrawable) page.getDrawable()).getBitmap();
            }
        }
        return null;
    }

    static void assertColour(int rgb, Bitmap bitmap) {
        // Only the centre pixel is compared.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Checks the blue, green and red bytes in turn, each within 8; for 0xFDD835 these are
        // 0x35, 0xD8 and 0xFD. Alpha is ignored, and the tolerance allows for lossy saving.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(pixel), (rgb >> shift) & 0xff, (pixel >> shift) & 0xff, 8);
        }
    }
}
