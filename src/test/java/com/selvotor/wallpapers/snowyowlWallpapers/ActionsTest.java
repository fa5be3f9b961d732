/*
 * Drives the page actions on the third wallpaper: download, share, set as wallpaper and the
 * storage permission flow. Each test starts from a freshly emptied Pictures folder and answers the
 * app's permission request through Robolectric. It then waits for the background save and checks
 * the toast, the written file, the content resolver and the started intents.
 */
package com.selvotor.wallpapers.snowyowlWallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selvotor.wallpapers.snowyowlWallpapers.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

public class ActionsTest extends AppTestBase {

    /**
     * The toast text shown when the image cannot be written; both save tests look for it first.
     */
    static final String NOT_SAVED = "Image could not be saved";
    /**
     * The content URI prefix that the saved files' URIs start with; the tests append the saved
     * file's name.
     */
    static final String PROVIDER = "content://com.selvotor.wallpapers.snowyowlWallpapers.provider/pictures/Wallpapers/";
    File folder;
    MainActivity activity;
    ViewPager pager;

    /** One external storage for the whole run, as on a device: FileProvider keeps its roots. */
    static final File EXTERNAL = new File(System.getProperty("java.io.tmpdir"), "external-storage");

    /**
     * Runs before each test, so every test sees an empty Pictures folder with no Wallpapers folder
     * in it, and the grid's third page open in the pager.
     */
    @Before
    public void openThirdWallpaper() throws IOException {
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        File pictures = new File(EXTERNAL, "Pictures");
        if (pictures.exists()) {
            try (Stream<Path> files = Files.walk(pictures.toPath())) {
                // Deepest paths come first because File.delete removes a directory only once it is
                // empty; reverse order puts each file before its folder.
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        // On a device the Pictures folder is there; the app makes only its own folder in it.
        assertTrue(pictures.mkdirs());
        folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Wallpapers");
        activity = startMain(false);
        // Index 2 is the third wallpaper, whose centre colour the save and set tests compare
        // against.
        pager = GridAndPagerTest.openPage(activity, 2);
    }

    @Test
    public void downloadWritesThePageAndOffersToOpenIt() throws IOException {
        // No Pictures folder: nothing can be written, and nothing is reported as saved.
        assertTrue(folder.getParentFile().delete());
        // The delete above succeeds only because setup left Pictures empty.
        activity.findViewById(R.id.layout_download_icon).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        await("the failure toast", () -> NOT_SAVED.equals(ShadowToast.getTextOfLatestToast()));
        // No insert and no snackbar action show that the failed save is not reported anywhere else
        // either.
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_action));

        assertTrue(folder.getParentFile().mkdir());
        activity.findViewById(R.id.layout_download_icon).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        await("the saved toast", () -> ShadowToast.getTextOfLatestToast().startsWith("Image Saved"));
        assertEquals("Image Saved Successfully at\n/Pictures/Wallpapers/", ShadowToast.getTextOfLatestToast());
        File saved = onlyFile();
        // The name is Wallpapers, then four digits, then five groups of an underscore and two
        // digits, ending in .jpg.
        assertTrue(saved.getName().matches("Wallpapers\\d{4}(_\\d\\d){5}\\.jpg"));
        Bitmap written = decode(saved);
        // The written image is 90 by 160, and its centre colour matches the third page.
        assertEquals(90, written.getWidth());
        assertEquals(160, written.getHeight());
        GridAndPagerTest.assertColour(0xFDD835, written);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

        TextView open = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("Open", open.getText().toString());
        // The snackbar's Open action views the saved file through the provider URI, not a file
        // path.
        open.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(PROVIDER + saved.getName()), view.getData());
    }

    @Test
    public void shareSendsTheWrittenPageWithTheShareText() throws IOException {
        assertTrue(folder.getParentFile().delete());
        activity.findViewById(R.id.layout_share_icon).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        await("the failure toast", () -> NOT_SAVED.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertTrue(folder.getParentFile().mkdir());
        activity.findViewById(R.id.layout_share_icon).performClick();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        // The chooser starts only after the background save, so the test polls for it instead of
        // idling once.
        await("the chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real share intent as its EXTRA_INTENT, and that intent's stream
        // points at the file just written.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse(PROVIDER + onlyFile().getName()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Have a look at the Wallpapers app by Wallpaper Studio"));
        assertNotNull(decode(onlyFile()));
    }

    @Test
    public void deniedStorageExplainsAndLeadsOn() {
        activity.findViewById(R.id.layout_download_icon).performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        // Never ask again: OK opens the app's details settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // With a rationale, OK asks again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.findViewById(R.id.layout_share_icon).performClick();
        answerPermission(PackageManager.PERMISSION_DENIED);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // answerPermission asserts that the next started activity is a fresh permission request,
        // so this second denial proves that OK asked again.
        answerPermission(PackageManager.PERMISSION_DENIED);
        // After the denials nothing may have been written: the folder is either absent or empty.
        assertTrue(folder.list() == null || folder.list().length == 0);
    }

    @Test
    public void eachOptionSetsItsWallpaper() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        // Options 0, 1 and 2 set the home screen, the lock screen and both; a lock bitmap still
        // null after option 0 shows that only the system flag was set.
        chooseWallpaperOption(R.id.layout_set_as_wallpaper, 0);
        GridAndPagerTest.assertColour(0xFDD835, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNull(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));

        chooseWallpaperOption(R.id.layout_set_as_wallpaper, 1);
        GridAndPagerTest.assertColour(0xFDD835, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));

        // Page 4's colour differs from page 2's, so option 2 from the preview button is seen to
        // replace both bitmaps.
        pager.setCurrentItem(4);
        idle();
        activity.findViewById(R.id.layout_preview_icon).performClick();
        chooseWallpaperOption(R.id.textView_set_as_wallpaper, 2);
        GridAndPagerTest.assertColour(0x8E24AA, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        GridAndPagerTest.assertColour(0x8E24AA, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_LOCK));
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Home and lock screen wallpapers set", snackbar.getText().toString());

        // Turned while the choice is open: the app goes on, and the choice can be made again.
        activity.findViewById(R.id.layout_set_as_wallpaper).performClick();
        // The wait is for the tagged dialog fragment, so the recreate below happens while the
        // fragment is attached.
        await("the wallpaper dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("wallselectdialog") != null);
        controller.recreate();
        idle();
        activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.viewPager_kalma)).setCurrentItem(2);
        // The system bitmap held page 4's colour, so seeing page 2's colour here proves a new set
        // took place.
        chooseWallpaperOption(R.id.layout_set_as_wallpaper, 0);
        GridAndPagerTest.assertColour(0xFDD835, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Clicks a button that opens the three-item choice, waits for the dialog, picks one option and
     * idles so the set completes.
     */
    void chooseWallpaperOption(int button, int option) {
        // Kept for an identity check: the wait ends only when a new dialog replaces whichever
        // dialog was latest before the click.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(button).performClick();
        await("the wallpaper dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Set as wallpaper", shadowOf(dialog).getTitle().toString());
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(option);
        idle();
    }

    /** Android's answer to the storage request that the app just made. */
    void answerPermission(int result) {
        // Robolectric shows a runtime permission request as a started activity with this action,
        // so the request is taken off the started-activity queue.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, names[0]);
        // Sending back the same names with one result per name lets the activity's permission
        // callback run as it would on a device.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        idle();
    }

    static Bitmap decode(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // decodeStream returns null for data it cannot decode, so a null here means the file
            // is not an image.
            return BitmapFactory.decodeStream(in);
        }
    }

    File onlyFile() {
        File[] files = folder.listFiles();
        // Fails unless the folder holds exactly one file, so a test may save successfully only
        // once.
        assertEquals(1, files.length);
        return files[0];
    }
}
