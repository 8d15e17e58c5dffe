/*
 * Robolectric tests of the Downloads section: the drawer badge, the grid over the "Walloid"
 * gallery folder in public Pictures, the offline launch from SplashActivity, and the slider's set,
 * edit, quick-set, slideshow, info and delete actions. Before each test, fillGallery writes the 40
 * x 60 "Blue_Sky-1.png", and some tests add a second image. The helpers build MainActivity with
 * setup() and then idle the main looper so posted fragment work finishes. grid() reads the
 * GridFragment from frame_container. openSlider taps a card, and the SliderFragment then takes
 * over that same container. Several tests read or reset static state:
 * MainActivity.downloadsSection, SystemWallpaper.wallpaper and the PrefUtils auto-cycle flag.
 */
package app.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.havan.MainActivity;

import app.prefs.PrefManager.PrefUtils;
import app.prefs.SystemWallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Downloads section, offline mode and the local slider over the gallery folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * The Robolectric application serves as the context and as the place where started activities
     * and toasts are read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File gallery;
    private File sky;

    @Before
    public void fillGallery() throws IOException {
        // mkdirs must come before any image is written, because image() creates files directly in
        // this folder.
        gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Walloid");
        gallery.mkdirs();
        // Its 40 x 60 size is checked later as the card's "40 x 60" resolution and as the
        // quick-set bitmap's height of 60.
        sky = image("Blue_Sky-1.png", 40, 60);
    }

    /**
     * Writes a blank ARGB_8888 bitmap of the given size as a PNG. The file name is what the app
     * shows, so "Blue_Sky-1.png" toasts as "Blue Sky".
     */
    private File image(String name, int width, int height) throws IOException {
        File file = new File(gallery, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void idle() {
        // Runs the main-looper tasks queued so far, so fragment transactions and UI updates are
        // applied before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity offlineMain() {
        // The "OFFLINE" extra is set by hand here; the offline launch test gets its intent from
        // SplashActivity instead.
        Intent intent = new Intent(app, MainActivity.class).putExtra("OFFLINE", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static GridFragment grid(MainActivity activity) {
        // The cast holds only while the grid is in frame_container; once a slider is open, that
        // container holds the SliderFragment.
        return (GridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static GridView gridView(MainActivity activity) {
        return (GridView) grid(activity).getView().findViewById(R.id.grid_view);
    }

    /** Taps the grid's card at the position; returns the slider it opened. */
    private static SliderFragment openSlider(MainActivity activity, int position) {
        // A null view is passed, and the position also serves as the item id.
        gridView(activity).performItemClick(null, position, position);
        idle();
        return (SliderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static SliderFragment openSlider(MainActivity activity) {
        return openSlider(activity, 0);
    }

    private static InfinitePagerAdapter slides(SliderFragment slider) {
        // The library's pager holds an InfinitePagerAdapter; getRealCount and getRealAdapter reach
        // the slides behind its wrapping.
        ViewPagerEx pager = (ViewPagerEx) slider.slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        return (InfinitePagerAdapter) pager.getAdapter();
    }

    @Test
    public void downloadsSectionShowsTheGalleryAndCountsItInTheBadge() throws IOException {
        // The gallery now holds two PNGs, which the badge and grid counts below expect.
        image("Deep_Sea-2.png", 30, 20);
        // networks named as on a device (MainActivity.onStart reads the names)
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Wi-Fi networks get "WIFI" and every other type gets "MOBILE".
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        idle();
        // a pending set-wallpaper cache made after the start cleared it is not counted
        new File(gallery, ".SetWallCache").mkdirs();
        activity.updateDrawerBadges();
        // The count badge is the section view's third child (index 2).
        TextView badge = (TextView) ((ViewGroup) MainActivity.downloadsSection.getView()).getChildAt(2);
        assertEquals("2", badge.getText().toString());

        MainActivity.downloadsSection.getView().performClick();
        idle();
        // Two cards, one for each PNG. The hidden cache folder gets no card.
        assertEquals(2, gridView(activity).getAdapter().getCount());
        assertTrue(grid(activity).files.contains(sky));
        // The card is looked up by sky's index, because the test does not assert the order of the
        // files.
        View card = gridView(activity).getAdapter().getView(grid(activity).files.indexOf(sky), null, gridView(activity));
        assertEquals("40 x 60", ((TextView) card.findViewById(R.id.textview_wallpaper_resolution)).getText().toString());
    }

    @Test
    public void offlineLaunchShowsTheGalleryAndAGrantRestartsThroughSplash() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity that SplashActivity starts next is used as
        // MainActivity's launch intent.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idle();
        // Only sky is in the gallery here, so the grid holds exactly that file.
        assertEquals(1, gridView(activity).getAdapter().getCount());
        assertEquals(sky, gridView(activity).getAdapter().getItem(0));

        // Granting both storage permissions under request code 124 should finish this activity and
        // start SplashActivity again.
        activity.onRequestPermissionsResult(124,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setOpensTheSetAsChooser() {
        // offlineMain's gallery holds only sky, so the slider opens on it.
        openSlider(offlineMain()).rootView.findViewById(R.id.set_wall_fab).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        assertEquals(Uri.fromFile(sky), target.getData());
    }

    @Test
    public void editOpensTheEditChooser() {
        openSlider(offlineMain()).rootView.findViewById(R.id.edit_wall_fab).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, target.getAction());
        assertEquals(Uri.fromFile(sky), target.getData());
    }

    @Test
    public void quickSetGivesTheFileToTheWallpaperManager() {
        // Cleared so that the assertion below can only see the bitmap set by this tap.
        SystemWallpaper.wallpaper = null;
        openSlider(offlineMain()).rootView.findViewById(R.id.quick_set_wall_fab).performClick();
        // Height 60 is sky's, which shows the file itself reached the wallpaper manager.
        assertEquals(60, SystemWallpaper.wallpaper.getHeight());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.set_wall_pos_res)));
    }

    @Test
    public void slideshowTogglesTheStoredFlag() {
        View slideshow = openSlider(offlineMain()).rootView.findViewById(R.id.start_slide_fab);
        // Each tap flips the stored flag: the first turns it on, the second off.
        slideshow.performClick();
        assertTrue(PrefUtils.isAutoCycleEnabled());
        slideshow.performClick();
        assertFalse(PrefUtils.isAutoCycleEnabled());
    }

    @Test
    public void infoToastsTheName() {
        MainActivity activity = offlineMain();
        openSlider(activity);
        // Selects the item from the activity's options menu while the slider is shown.
        shadowOf(activity).clickMenuItem(R.id.wall_info);
        assertEquals("Blue Sky", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileFromSliderAndGridAndTheLastOneLeaves() throws IOException {
        image("Deep_Sea-2.png", 30, 20);
        MainActivity activity = offlineMain();
        GridFragment grid = grid(activity);
        SliderFragment slider = openSlider(activity, 1);
        // The tapped position reaches the slider as its "Pos" argument.
        assertEquals(1, slider.getArguments().getInt("Pos"));
        // The slider shares the grid's list instance, so a removal shows in both.
        assertSame(grid.files, slider.files);
        // the slider's page (its library may move it on by itself)
        File shown = slider.files.get(slider.slider.getCurrentPosition());
        // With two files, 1 - position gives the other index (0 gives 1, 1 gives 0).
        File other = slider.files.get(1 - slider.slider.getCurrentPosition());
        // Built from the other file's index before the delete. At index 1 it reads "Wallpaper
        // 2\t", and the remaining slide is expected to keep that caption.
        String otherCaption = "Wallpaper " + (slider.files.indexOf(other) + 1) + "\t";
        shadowOf(activity).clickMenuItem(R.id.delete_wallpaper);
        assertFalse(shown.exists());
        assertEquals(Arrays.asList(other), slider.files);
        // One real slide is left after the delete.
        assertEquals(1, slides(slider).getRealCount());
        assertTrue(slides(slider).getRealAdapter().getSliderView(0).getDescription().startsWith(otherCaption));

        // deleting the last file goes back to the grid, which shows the empty page
        shadowOf(activity).clickMenuItem(R.id.delete_wallpaper);
        // Lets the return to the grid take effect before it is inspected.
        idle();
        assertFalse(other.exists());
        assertEquals(0, gridView(activity).getAdapter().getCount());
        // An empty gallery leaves the grid with no cards and shows empty_view.
        assertEquals(View.VISIBLE, grid(activity).getView().findViewById(R.id.empty_view).getVisibility());
    }
}
