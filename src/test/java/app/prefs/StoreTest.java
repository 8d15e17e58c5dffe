/*
 * Robolectric tests of the stored lists and the base models. Covered are the set-wall, widget and
 * Pribevan histories, the widget selection, and clearing after PrefManager.editor is reset. Also
 * covered are WallpaperSetter ending on a failed download, Category through a Parcel and through
 * the stock-album store, and Wallpaper's full-resolution URL under the feed flags. wallpaper()
 * makes entries whose photo JSON URL contains the id, so two calls with the same id count as the
 * same wallpaper. One test changes static AppConstants flags, and resetMode sets them back after
 * every test.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

/** The stored lists and the models of the base layer. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @After
    public void resetMode() {
        AppConstants.SHOWCASE_ENABLED = false;
        AppConstants.OFFLINE_CACHE_ENABLED = false;
        AppConstants.NETWORK_CHECK_ENABLED = false;
    }

    /**
     * Same id gives the same photo JSON, which is what AppUtils.indexOf compares. The name is
     * "Nature Mountains <id>", and a null height can be passed to test the dropping of height-less
     * entries.
     */
    private static Wallpaper wallpaper(String id, String height) {
        return new Wallpaper("https://picasaweb.google.com/photo/" + id + "?alt=json", "https://lh3.example/a/" + id + ".jpg",
                "1080", height, "Nature Mountains " + id, null, "https://lh3.example/t/" + id + ".jpg");
    }

    @Test
    public void historiesMoveARepeatToTheFrontAndClear() {
        PrefUtils.addSetWallHistory(wallpaper("1", "1920"));
        PrefUtils.addSetWallHistory(wallpaper("2", "1920"));
        // Adding 1, 2 and then 1 again leaves [1, 2]: a count of 2 with 1 at the head.
        PrefUtils.addSetWallHistory(wallpaper("1", "1920"));
        assertEquals(2, PrefUtils.getSetWallHistoryCount());
        assertEquals(wallpaper("1", "1920").getPhotoJson(), PrefUtils.getSetWallHistory().get(0).getPhotoJson());

        PrefUtils.addWidgetHistory(wallpaper("3", "1920"));
        PrefUtils.addWidgetHistory(wallpaper("4", null));
        // entries without a height are dropped when read
        assertEquals(1, PrefUtils.getWidgetHistoryCount());

        AppUtils.saveCurrentWallpaper(wallpaper("5", "1920"));
        AppUtils.saveCurrentWallpaper(wallpaper("6", "1920"));
        // In saveCurrentWallpaper, the repeat 5 is removed and inserted at index 0, giving [5, 6].
        AppUtils.saveCurrentWallpaper(wallpaper("5", "1920"));
        assertEquals(2, AppUtils.getPribevanHistoryCount());
        assertEquals("Nature Mountains 5", AppUtils.getPribevanHistory().get(0).getInfo());

        PrefUtils.clearSetWallHistory();
        PrefUtils.clearWidgetHistory();
        AppUtils.clearPribevanHistory();
        // After a clear, the set-wall history reads as null. AppUtils.readList returns an empty
        // list for an absent key, so the Pribevan count is 0.
        assertNull(PrefUtils.getSetWallHistory());
        assertEquals(0, PrefUtils.getWidgetHistoryCount());
        assertEquals(0, AppUtils.getPribevanHistoryCount());
    }

    @Test
    public void historiesAndSelectionClearBeforeAnyOtherWriteOfTheProcess() {
        PrefUtils.addSetWallHistory(wallpaper("1", "1920"));
        PrefUtils.addWidgetHistory(wallpaper("2", "1920"));
        PrefUtils.addWidgetSelection("Nature");
        // a new process (say the settings screen restored after the app was killed) has written nothing yet
        PrefManager.editor = null;
        // The clears must still take effect even though no write has happened yet in this process.
        PrefUtils.clearSetWallHistory();
        PrefUtils.clearWidgetHistory();
        PrefUtils.clearWidgetSelection();
        assertNull(PrefUtils.getSetWallHistory());
        assertEquals(0, PrefUtils.getWidgetHistoryCount());
        assertEquals(0, PrefUtils.getWidgetSelectionCount());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 20 seconds, idling the main looper on each round so the
        // main-thread steps of background work can run. The assert fails once time runs out.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void setWallpaperEndsWhenItsDownloadFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // as the slider's set button calls it
        new WallpaperSetter(activity.getApplicationContext()).applyWallpaper(wallpaper("1", "1920"), false, false, false, false, activity, false);
        waitFor(() -> downloads.getRequestCount() == 1);
        // Marks that one request as failed.
        shadowOf(downloads.getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        // the task ends on its failed-download path, which asks for storage access, and opens no chooser
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        // The permission request appears as a started activity with REQUEST_PERMISSIONS. The null
        // after it shows that nothing else, such as a chooser, was started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void widgetSelectionKeepsEachNameOnce() {
        PrefUtils.addWidgetSelection("Nature");
        PrefUtils.addWidgetSelection("Favourites");
        // The repeated "Nature" is stored once, so two names remain.
        PrefUtils.addWidgetSelection("Nature");
        assertEquals(Arrays.asList("Favourites", "Nature"), PrefUtils.getWidgetSelection());
        PrefUtils.removeWidgetSelection("Nature");
        assertFalse(PrefUtils.containsWidgetSelection("Nature"));
        assertEquals(1, PrefUtils.getWidgetSelectionCount());
        PrefUtils.clearWidgetSelection();
        assertEquals(0, PrefUtils.getWidgetSelectionCount());
    }

    @Test
    public void categoryKeepsItsPartsThroughAParcelAndTheJsonStore() {
        Category category = new Category();
        category.setId("6001");
        category.setName("S*Nature_Mountains-hot");
        category.setType("S");
        category.setCategoryName("Nature");
        category.setDisplayName("Mountains");
        category.setTag("hot");
        category.setThumbnailUrl("https://lh3.example/t/cover.jpg");

        Parcel parcel = Parcel.obtain();
        // writeParcelable goes through CREATOR and writeToParcel; setDataPosition(0) rewinds
        // before the read.
        parcel.writeParcelable(category, 0);
        parcel.setDataPosition(0);
        Category back = parcel.readParcelable(Category.class.getClassLoader());
        // Each alias reads its field: getAlbumId reads id, getKey categoryName, getTitle
        // displayName, getBadgeName tag, and getLabel thumbnailUrl.
        assertEquals("6001", back.getAlbumId());
        assertEquals("Nature", back.getKey());
        assertEquals("Mountains", back.getTitle());
        assertEquals("hot", back.getBadgeName());
        assertEquals("https://lh3.example/t/cover.jpg", back.getLabel());

        Category other = new Category();
        // "s*apple" sorts before "S*Nature" only when case is ignored ('a' before 'n').
        other.setName("s*apple_Trees");
        PrefManager session = AppController.getInstance().getSessionManager();
        session.saveStockRomAlbums(new ArrayList<>(Arrays.asList(category, other)));
        List<Category> stored = session.getStockRomAlbums();
        // sorted by name, ignoring case
        assertEquals("s*apple_Trees", stored.get(0).getName());
        assertEquals("Mountains", stored.get(1).getDisplayName());
        // No material walls were saved, so that store reads as null.
        assertNull(session.getMaterialWalls());
    }

    @Test
    public void fullResolutionUrlFollowsTheFeedMode() {
        // With SLASH_STATUS true the expected URL is ".../a/d/1.jpg"; with false it is
        // ".../ad/1.jpg".
        PrefManager.pref.edit().putBoolean("SLASH_STATUS", true).commit();
        assertEquals("https://lh3.example/a/d/1.jpg", wallpaper("1", "1920").getFullResolutionUrl());
        PrefManager.pref.edit().putBoolean("SLASH_STATUS", false).commit();
        assertEquals("https://lh3.example/ad/1.jpg", wallpaper("1", "1920").getFullResolutionUrl());

        // All three flags are set before the Cloudinary-style wallpaper is built, and resetMode
        // clears them afterwards.
        AppConstants.SHOWCASE_ENABLED = true;
        AppConstants.OFFLINE_CACHE_ENABLED = true;
        AppConstants.NETWORK_CHECK_ENABLED = true;
        Wallpaper cloudinary = new Wallpaper("walls/nature/1", "https://res.cloudinary.com/walloid/image/upload/v1/walls/1.jpg",
                "1080", "1920", "Nature Mountains 1", null, "https://res.cloudinary.com/t/1.jpg");
        // The expected URL puts "q_auto/" after "upload/" and ends in .webp, while getExtension
        // still reports ".jpg".
        assertEquals("https://res.cloudinary.com/walloid/image/upload/q_auto/v1/walls/1.webp", cloudinary.getFullResolutionUrl());
        assertEquals(".jpg", cloudinary.getExtension());
    }
}
