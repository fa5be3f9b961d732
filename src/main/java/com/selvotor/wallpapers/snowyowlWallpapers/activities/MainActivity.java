/*
 * Hosts the app's screens as fragments in the R.id.frame container and builds the shared page list
 * before the first fragment appears. onCreate reads the night-mode setting and the favourites flag
 * from the launching intent. It fills the static novelModel array either from an inline JSON list
 * or from counter and extension string resources, then adds GridPagesFragment on a fresh start.
 * The static fragmentManager and context fields expose this activity to other code, and the helper
 * methods wrap add, replace and remove transactions that differ in back stack entry and tag. Back
 * presses go to the visible fragment before the default handling.
 */
package com.selvotor.wallpapers.snowyowlWallpapers.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvotor.wallpapers.snowyowlWallpapers.R;
import com.selvotor.wallpapers.snowyowlWallpapers.fragments.GridPagesFragment;
import com.selvotor.wallpapers.snowyowlWallpapers.models.NovelModel;
import com.selvotor.wallpapers.snowyowlWallpapers.others.Globals;
import com.selvotor.wallpapers.snowyowlWallpapers.others.IOnBackPressed;

public class MainActivity extends AppCompatActivity {

    /**
     * Static so the fragment helpers can be reached through the static context; it is assigned in
     * onCreate, so calling any helper before then dereferences null.
     */
    public static FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Set to the latest created instance on each onCreate, so a recreated activity replaces the
     * previous one here.
     */
    public static MainActivity context;

    public static boolean isNightMode;
    public static int position;
    public static NovelModel[] novelModel;
    /**
     * isFavouriteButtonPressed mirrors the launching intent extra, false when the extra is absent,
     * and is handed to the first GridPagesFragment.
     */
    boolean isFavouriteButtonPressed, isHomePage;

    /**
     * Stacks the fragment on top of whatever is in the frame, using the class simple name as both
     * tag and back stack entry name, so Back removes only this one and the fragment beneath stays
     * attached.
     */
    public void addFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Adds without a back stack entry, so Back does not undo it; onCreate uses this for the first
     * screen so that Back from the grid leaves the activity instead of showing an empty frame.
     */
    public void addFragmentWithoutBackstack(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Replace removes every fragment currently in the frame rather than covering it; the back
     * stack entry lets Back restore them.
     */
    public void switchFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Same replace as switchFragment but with no tag, so this fragment cannot be found by tag.
     * commitAllowingStateLoss lets the change go through after the activity state was saved, at
     * the cost of losing it if the activity is later restored.
     */
    public void switchFragmentStateLoss(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());

        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            fragmentTransaction.commit();
        }
    }

    /**
     * Replaces the frame contents without recording an entry, so Back cannot bring the previous
     * fragment back.
     */
    public void switchFragmentWithoutBackstack(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commit();
    }

    /**
     * Removes the given fragment and also pops the top back stack entry; popBackStack is queued
     * before this transaction's commit, so the pop runs first.
     */
    public void removeFrament(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentManager.popBackStack();
        fragmentTransaction.commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_main);
        // Lets vector drawables from resources be used inside compat drawable containers on older
        // API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        context = MainActivity.this;
        isNightMode = Globals.isNightOn(MainActivity.this);
        Intent intent = getIntent();
        isFavouriteButtonPressed = intent.getBooleanExtra("isFavouriteButtonPressed", false);
        // The pages_algo resource picks the page list source: "yes" in any letter case selects the
        // inline JSON, any other value synthesizes file names.
        if (getString(R.string.pages_algo).toLowerCase().equals("yes")) {
            String json = "[{\"id\":1,\"fileName\":\"pppa.jpg\",\"fileSize\":50726},{\"id\":2,\"fileName\":\"pppb.jpg\",\"fileSize\":121205},{\"id\":3,\"fileName\":\"pppc.jpg\",\"fileSize\":130404},{\"id\":4,\"fileName\":\"pppx.jpg\",\"fileSize\":157174},{\"id\":5,\"fileName\":\"pppy.jpg\",\"fileSize\":159447},{\"id\":6,\"fileName\":\"pppz.jpg\",\"fileSize\":150673},{\"id\":7,\"fileName\":\"pppm.jpg\",\"fileSize\":159813},{\"id\":8,\"fileName\":\"pppn.jpg\",\"fileSize\":136791},{\"id\":9,\"fileName\":\"pppo.jpg\",\"fileSize\":146713},{\"id\":10,\"fileName\":\"ppap.jpg\",\"fileSize\":140708},{\"id\":11,\"fileName\":\"ppaa.jpg\",\"fileSize\":124974},{\"id\":12,\"fileName\":\"ppab.jpg\",\"fileSize\":140502},{\"id\":13,\"fileName\":\"ppac.jpg\",\"fileSize\":156613},{\"id\":14,\"fileName\":\"ppax.jpg\",\"fileSize\":145430},{\"id\":15,\"fileName\":\"ppay.jpg\",\"fileSize\":161651},{\"id\":16,\"fileName\":\"ppaz.jpg\",\"fileSize\":143304},{\"id\":17,\"fileName\":\"ppam.jpg\",\"fileSize\":159999},{\"id\":18,\"fileName\":\"ppan.jpg\",\"fileSize\":149684},{\"id\":19,\"fileName\":\"ppao.jpg\",\"fileSize\":147147},{\"id\":20,\"fileName\":\"ppbp.jpg\",\"fileSize\":151320},{\"id\":21,\"fileName\":\"ppba.jpg\",\"fileSize\":160502},{\"id\":22,\"fileName\":\"ppbb.jpg\",\"fileSize\":169876},{\"id\":23,\"fileName\":\"ppbc.jpg\",\"fileSize\":172876},{\"id\":24,\"fileName\":\"ppbx.jpg\",\"fileSize\":181527},{\"id\":25,\"fileName\":\"ppby.jpg\",\"fileSize\":160261},{\"id\":26,\"fileName\":\"ppbz.jpg\",\"fileSize\":154059},{\"id\":27,\"fileName\":\"ppbm.jpg\",\"fileSize\":142807},{\"id\":28,\"fileName\":\"ppbn.jpg\",\"fileSize\":138251},{\"id\":29,\"fileName\":\"ppbo.jpg\",\"fileSize\":140071}]";
            Gson gson = new Gson();
            // Gson builds one NovelModel per JSON object, keeping the array order.
            novelModel = gson.fromJson(json, NovelModel[].class);
        } else {
            // pages_counter must parse as an integer or parseInt throws and onCreate fails; 0
            // gives an empty array and a negative value throws on allocation. Example: counter 3
            // with extension jpg gives image1.jpg, image2.jpg, image3.jpg with ids 0, 1, 2, unlike
            // the JSON list whose ids start at 1.
            novelModel = new NovelModel[Integer.parseInt(getString(R.string.pages_counter))];
            for (int i = 0; i < Integer.parseInt(getString(R.string.pages_counter)); i++) {
                NovelModel novelModelSimple = new NovelModel();
                novelModelSimple.setFileName("image" + (i + 1) + "." + getString(R.string.pages_extension));
                // Every synthesized entry gets the same fileSize of 222.
                novelModelSimple.setFileSize(222);
                novelModelSimple.setId(i);
                novelModel[i] = novelModelSimple;
            }
        }
        // Must be assigned before addFragmentWithoutBackstack below, which reads this static
        // field.
        fragmentManager = getSupportFragmentManager();
        // After a rotation or restore the fragment manager brings its screens back itself.
        if (savedInstanceState == null) {
            addFragmentWithoutBackstack(GridPagesFragment.newInstance(isFavouriteButtonPressed));
        }

    }


    String[] ImagesPath = new String[]{
            "ppa", "ppb", "ppc",
            "ppx", "ppy", "ppz", "ppm", "ppn", "ppo",
            "pap", "paa", "pab",
            "pac", "pax", "pay", "paz", "pam", "pan",
            "pao", "pbp", "pba", "pbb", "pbc", "pbx",
            "pby", "pbz", "pbm", "pbn", "pbo", "pcp",
            "pca", "pcb", "pcc", "pcx", "pcy", "pcz",
            "pcm", "pcn", "pco", "pxp", "pxa", "pxb",
            "pxc", "pxx", "pxy", "pxz", "pxm", "pxn",
            "pxo", "pyp", "pya", "pyb", "pyc", "pyx",
            "pyy", "pyz", "pym", "pyn", "pyo", "pzp",
            "pza", "pzb", "pzc", "pzx", "pzy", "pzz",
            "pzm", "pzn", "pzo", "pmp", "pma", "pmb",
            "pmc", "pmx", "pmy", "pmz", "pmm", "pmn",
            "pmo", "pnp", "pna", "pnb", "pnc", "pnx",
            "pny", "pnz", "pnm", "pnn", "pno", "pop",
            "poa", "pob", "poc", "pox", "poy", "poz",
            "pom", "pon", "poo", "app", "apa", "apb",
            "apc", "apx", "apy", "apz", "apm", "apn",
            "apo", "aap", "aaa", "aab", "aac", "aax",
            "aay", "aaz", "aam", "aan", "aao", "abp",
            "aba", "abb", "abc", "abx", "aby", "abz",
            "abm", "abn", "abo", "acp", "aca", "acb",
            "acc", "acx", "acy", "acz", "acm", "acn",
            "aco", "axp", "axa", "axb", "axc", "axx",
            "axy", "axz", "axm", "axn", "axo", "ayp",
            "aya", "ayb", "ayc", "ayx", "ayy", "ayz",
            "aym", "ayn", "ayo", "azp", "aza", "azb",
            "azc", "azx", "azy", "azz", "azm", "azn",
            "azo", "amp", "ama", "amb", "amc", "amx",
            "amy", "amz", "amm", "amn", "amo", "anp",
            "ana", "anb", "anc", "anx", "any", "anz",
            "anm", "ann", "ano", "aop", "aoa", "aob",
            "aoc", "aox", "aoy", "aoz", "aom", "aon",
            "aoo", "bpp", "bpa", "bpb", "bpc", "bpx",
            "bpy", "bpz", "bpm", "bpn", "bpo", "bap",
            "baa", "bab", "bac", "bax", "bay", "baz",
            "bam", "ban", "bao", "bbp", "bba", "bbb",
            "bbc", "bbx", "bby", "bbz", "bbm", "bbn",
            "bbo", "bcp", "bca", "bcb", "bcc", "bcx",
            "bcy", "bcz", "bcm", "bcn", "bco", "bxp",
            "bxa", "bxb", "bxc", "bxx", "bxy", "bxz",
            "bxm", "bxn", "bxo", "byp", "bya", "byb",
            "byc", "byx", "byy", "byz", "bym", "byn",
            "byo", "bzp", "bza", "bzb", "bzc", "bzx",
            "bzy", "bzz", "bzm", "bzn", "bzo", "bmp",
            "bma", "bmb", "bmc", "bmx", "bmy", "bmz",
            "bmm", "bmn", "bmo", "bnp", "bna", "bnb",
            "bnc", "bnx", "bny", "bnz", "bnm", "bnn",
            "bno", "bop", "boa", "bob", "boc", "box",
            "boy", "boz", "bom", "bon", "boo", "cpp",
            "cpa", "cpb", "cpc", "cpx", "cpy", "cpz",
            "cpm"
    };


    @Override
    public void onBackPressed() {
        // Let the current fragment consume the back press first, otherwise handle it here
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame);
        if (fragment instanceof IOnBackPressed) {
            if (((IOnBackPressed) fragment).onBackPressed()) {
                return;
            }
        }
        // Reached when no fragment is in the frame, it lacks IOnBackPressed, or it returned false;
        // the default pops the latest back stack entry, or finishes the activity when there is
        // none.
        super.onBackPressed();
    }
}
