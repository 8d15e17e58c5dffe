/*
 * Robolectric tests that start the app from its launcher intent, follow SplashActivity into
 * MainActivity, and then click drawer sections, list rows, grid cells, floating buttons and menu
 * items. They check the rows, cards, toasts, started intents, DownloadManager requests and stored
 * preferences that result. The helpers share the current MainActivity and its controller in
 * fields, so launch must run before any helper that reads the shown fragment, and rotate depends
 * on the controller that launch stores. Asynchronous work is awaited through waitFor, which polls
 * a condition while draining the main looper. A FeedServer is started before each test, and its
 * request log shows which URLs the app fetched.
 */
package app.ui.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.fragments.Slider;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;
import com.velneria.walloidpro.havan.MainActivity;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.prefs.SystemWallpaper;
import app.ui.adapter.WallpaperFeedResponse;
import app.util.AppUtils;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.FeedServer;
import tr.xip.errorview.ErrorView;

/** The browse jobs, run from the drawer of the app started through its splash on the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The Robolectric application, used by the helpers for system services, strings and started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    /**
     * The activity the helpers act on. launch and rotate both reassign it, so a MainActivity
     * reference a test holds across a rotate points at the destroyed instance.
     */
    private MainActivity main;
    /**
     * Kept from launch so that rotate can recreate the same activity.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        // Picasso's singleton would outlive the application of an earlier test
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // A new server per test, so requests() holds only this test's fetches.
        server = FeedServer.start();
    }

    @After
    public void reset() {
        // a download that a failed test left pending would keep its task waiting
        for (long id = 0; id < 10; id++) {
            // Request ids 0 through 9 are probed, and ids with no request are skipped. Marking a
            // request successful lets the wallpaper task that waits on it run to its end.
            if (downloads().getRequest(id) != null) {
                // Only the status changes here; no file is written at the destination.
                shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
        }
        // Closed before the next test's startServer opens a new one.
        server.close();
        // A static keeps its value into the next test in the same process, so it is put back to
        // false here.
        AppConstants.SHOWCASE_ENABLED = false;
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock. Tasks posted
     * with a delay stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms for up to 60 s. Each pass asserts the deadline, then idles the looper so
     * that Volley answers and AsyncTask results posted from other threads get delivered. A
     * condition that is already true returns at once, without idling.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    /** Starts the launcher activity and hands its intent on to MainActivity, as the splash does. */
    private MainActivity launch(boolean online) throws InterruptedException {
        // the stand-in networks carry the type names a device gives them
        for (NetworkInfo network : connectivity().getAllNetworkInfo()) {
            // Maps TYPE_WIFI to "WIFI" and every other type to "MOBILE".
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // The manifest's launcher intent, so the test starts at the same activity a home-screen
        // tap would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() carries the splash through create, start and resume, which is where it begins
        // its work.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // A one-element array, because the lambda cannot assign a local; it keeps the intent the
        // poll finds.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other components
        // are dropped. Polling stops at the first intent whose component is MainActivity.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // The network is taken away only after the splash has handed over, so the splash sees a
        // connection and MainActivity starts with none.
        if (!online) {
            shadowOf(connectivity()).setActiveNetworkInfo(null);
        }
        // The handed-over intent carries whatever extras the splash put on it into MainActivity.
        main = (mainController = Robolectric.buildActivity(MainActivity.class, next[0])).setup().get();
        idle();
        return main;
    }

    /** Turns the device: the activity is made anew and the retained fragments make their views again. */
    private void rotate() {
        // recreate() destroys the activity and builds a new one from the saved state, as a
        // configuration change does. main must be refreshed, or the helpers would read the old
        // instance.
        main = mainController.recreate().get();
        idle();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Both DownloadManager helpers go through this, so tests and reset see the same request list.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * The fragment in frame_container, which is the screen shown. It is null until launch has run.
     */
    private Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /**
     * Idling after the click lets the drawer's fragment transaction commit before top() is read.
     */
    private void open(MaterialSection section) {
        section.getView().performClick();
        idle();
    }

    /** The texts of the shown list's rows. */
    private List<String> rows(int textId) {
        // Every list screen uses the same ListView id, so this works for OEM, album, tag and
        // widget-selection lists alike.
        ListView list = (ListView) top().getView().findViewById(R.id.list11);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by the adapter with no recycled view, so rows scrolled off screen
            // are read too. textId chooses which TextView of the row gives the text.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    private void tapRow(int position) {
        ListView list = (ListView) top().getView().findViewById(R.id.list11);
        // The position doubles as the item id, and idle() runs the transaction the click queues.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Waits for the shown grid to hold its wallpapers; returns the grid view. */
    private GridView grid(int count) throws InterruptedException {
        // Throws ClassCastException if the shown screen is not a wallpaper grid.
        WallpaperGridFragment fragment = (WallpaperGridFragment) top();
        // Waits for an exact count. An adapter that holds more or fewer items than expected ends
        // in the 60-second timeout.
        waitFor(() -> fragment.gridView.getAdapter() != null && fragment.gridView.getAdapter().getCount() == count);
        return fragment.gridView;
    }

    /** Waits for the first card on screen to show its thumbnail; the image loader hands it over after a delay. */
    private static void thumbnailShows(GridView grid) throws InterruptedException {
        waitFor(() -> {
            // Advances the looper clock 20 ms per pass, so posts the image loader made with a
            // delay come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Only the first child is checked. The grid has no children until it has been laid out
            // with its adapter's items.
            return grid.getChildCount() > 0 && ((ImageView) grid.getChildAt(0).findViewById(R.id.background)).getDrawable() != null;
        });
    }

    private String card(GridView grid, int position, int textId) {
        // Like rows, the card is built fresh from the adapter, so any position can be read without
        // scrolling.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(textId)).getText().toString();
    }

    private String errorTitle() {
        // The favourites, history and general error pages each use their own ErrorView id. The
        // first one present in the shown view gives the title.
        for (int id : new int[] {R.id.ev_no_fav, R.id.ev_no_history, R.id.error_view}) {
            View view = top().getView().findViewById(id);
            if (view != null) {
                return ((ErrorView) view).getTitle();
            }
        }
        // None of the three ids is in the view, so the screen is not an error page.
        throw new AssertionError("no error page");
    }

    /** Opens the single stock album's grid and the slider on its second wallpaper. */
    private Slider openSlider() throws InterruptedException {
        launch(true);
        // Opens the album grid of the OEM row that contains the single stock album the slider
        // tests use.
        tapRow(rows(R.id.textview_wallpaper_resolution).indexOf("Samsung"));
        // Position 1 is the second of the three wallpapers. The view argument is null because the
        // grid's listener reads only the position.
        grid(3).performItemClick(null, 1, 1);
        idle();
        // The slider replaces the grid in frame_container once idle() has run the transaction.
        return (Slider) top();
    }

    private void tapFab(int id) {
        // No idle follows, because callers then wait on a download request or a chooser.
        top().getView().findViewById(id).performClick();
    }

    /** The newest DownloadManager request, once the wallpaper task has made it. */
    private DownloadManager.Request request(int count) throws InterruptedException {
        // Request ids count from 0, so once count requests exist, the newest has id count - 1. For
        // example, a count of 1 returns request 0.
        waitFor(() -> downloads().getRequestCount() == count);
        return downloads().getRequest(count - 1);
    }

    /** The intent in the chooser that the wallpaper task starts. */
    private Intent chooserTarget() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The wallpaper task starts the chooser from the application context, so it is polled
        // there rather than on the activity. Other started intents are consumed and skipped.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_CHOOSER.equals(started[0].getAction()));
        // A chooser intent carries the real target intent as its EXTRA_INTENT extra.
        return started[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The wallpaper on the slide shown. */
    private static Wallpaper shown(Slider slider) {
        // The slide layout's current index picks the entry from the slider's own wallpaper list.
        return Slider.getWallpapers(slider).get(slider.getCurrentIndex(slider.sliderLayout));
    }

    /**
     * The info string goes into both the page URL and the info field, so wallpapers built from
     * different infos differ. They share one full-size and one small image, and "90" by "160"
     * matches the card sizes the grid tests read.
     */
    private static Wallpaper wallpaper(String info) {
        return new Wallpaper("https://picasaweb.google.com/photo/" + info + "?alt=json", "https://lh3.googleusercontent.com/walloid/pixel-1.png",
                "90", "160", info, null, "https://lh3.googleusercontent.com/walloid/s72/pixel-1.png");
    }

    @Test
    public void homeOpensTheOemListAndAnAlbumGridWithThumbnails() throws Exception {
        launch(true);
        assertEquals(Arrays.asList("Google", "Samsung"), rows(R.id.textview_wallpaper_resolution));

        tapRow(0);
        assertTrue(top() instanceof FilteredCategoryListFragment);
        // a badged album is pinned on top of the OEM's albums
        assertEquals(Arrays.asList("Pixel", "Nexus"), rows(R.id.textview_wallpaper_resolution));
        tapRow(0);
        GridView grid = grid(3);
        // The grid's three wallpapers come from this album feed request to the Picasa endpoint.
        assertTrue(server.requests().contains("GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
                + "/albumid/6100000000000000001?alt=json&deprecation-extension=true"));
        // Cards show width and height joined with " x ".
        assertEquals("90 x 160", card(grid, 0, R.id.textview_wallpaper_resolution));
        // Card numbers count from 1, so position 0 shows the label followed by 1.
        assertEquals(app.getString(R.string.string_wallpaper) + "1", card(grid, 0, R.id.textview_wallpaper_number));
        thumbnailShows(grid);
        // The progress wheel is hidden once the grid has its thumbnail.
        assertEquals(View.GONE, top().getView().findViewById(R.id.pbLoader).getVisibility());
    }

    @Test
    public void retainedListsKeepTheirRowsAcrossARotation() throws Exception {
        launch(true);
        tapRow(0);
        // rotate follows the tap directly, so the rows must come from the retained fragment rather
        // than a new fetch.
        rotate();
        assertEquals(Arrays.asList("Pixel", "Nexus"), rows(R.id.textview_wallpaper_resolution));

        open(MainActivity.widgetHistorySection);
        // The widget-selection list opens from the options menu of the widget history screen.
        shadowOf(main).clickMenuItem(R.id.WidgetSettings);
        idle();
        rotate();
        assertEquals(Arrays.asList("Favourites", "Lineage", "Paranoid", "Material", "Google", "Samsung"), rows(R.id.title));
    }

    @Test
    public void collectionsAndTagsListTheirAlbums() throws Exception {
        launch(true);
        open(MainActivity.collectionsSection);
        // Opening a section also sets the toolbar title to that section's string.
        assertEquals(app.getString(R.string.section2), main.getToolbar().getTitle());
        assertEquals(Arrays.asList("Lineage", "Paranoid"), rows(R.id.textview_wallpaper_resolution));
        tapRow(1);
        grid(3);
        assertTrue(server.requests().contains("GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
                + "/albumid/6100000000000000005?alt=json&deprecation-extension=true"));

        open(MainActivity.tagsSection);
        assertEquals(Arrays.asList("hot"), rows(R.id.textview_wallpaper_resolution));
        tapRow(0);
        assertEquals(Arrays.asList("Nebula", "Pixel"), rows(R.id.textview_wallpaper_resolution));
        tapRow(1);
        grid(3);
    }

    @Test
    public void servedCloudinarySwitchKeepsThisSessionOnPicasaAndServesTheNextStart() throws Exception {
        server.remoteConfig().put("switch_to_cloudinary", "true");
        launch(true);
        // Waits until the value fetched from the server can be read through FirebaseRemoteConfig,
        // so the checks below run after the switch has arrived.
        waitFor(() -> FirebaseRemoteConfig.getInstance().getBoolean("switch_to_cloudinary"));
        assertEquals(Arrays.asList("Google", "Samsung"), rows(R.id.textview_wallpaper_resolution));
        tapRow(1);
        grid(3);
        assertTrue(server.requests().contains("GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
                + "/albumid/6100000000000000003?alt=json&deprecation-extension=true"));
        // No request URL in the whole log contains "cloudinary".
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("cloudinary")));

        // a new process starts with the default
        AppConstants.SHOWCASE_ENABLED = false;
        // The second launch runs in the same test, with the switch still served.
        launch(true);
        assertTrue(server.requests().contains("GET api.cloudinary.com /v1_1/walloid/folders"));
        // The stock albums' ids come from the folder list, in the order the session manager keeps
        // them.
        assertEquals(Arrays.asList("nexus", "pixel", "galaxy"), AppController.getInstance().getSessionManager()
                .getStockRomAlbums().stream().map(Category::getId).collect(Collectors.toList()));
        // The OEM rows read the same as on Picasa.
        assertEquals(Arrays.asList("Google", "Samsung"), rows(R.id.textview_wallpaper_resolution));
        open(MainActivity.materialWallsSection);
        GridView grid = grid(3);
        // The material section's wallpapers come from the resource list, filtered by its
        // "material" prefix.
        assertTrue(server.requests().contains("GET api.cloudinary.com /v1_1/walloid/resources/image/upload"
                + "?context=true&max_results=500&prefix=material"));
        // width first, as the resource list gives it
        assertEquals("90 x 160", card(grid, 0, R.id.textview_wallpaper_resolution));
        // The thumbnail URL is the upload URL with a w_72 width step placed after "upload/".
        assertEquals("https://res.cloudinary.com/walloid/image/upload/w_72/material-1.png",
                WallpaperGridFragment.getWallpapers((WallpaperGridFragment) top()).get(0).getThumbnailUrl());
        thumbnailShows(grid);
    }

    @Test
    public void gridTapOpensTheSliderOnThatWallpaperWithItsCaption() throws Exception {
        Slider slider = openSlider();
        assertEquals(1, slider.startPosition);
        assertEquals(3, Slider.getWallpapers(slider).size());
        int index = slider.getCurrentIndex(slider.sliderLayout);
        // At index 1 the caption is "Wallpaper 2\t[90 x 160]".
        assertEquals("Wallpaper " + (index + 1) + "\t[90 x 160]", slider.sliderLayout.getCurrentSlider().getDescription());
        // Each wallpaper's info ends in a number two above its index, so index 1 gives an info
        // ending in 3.
        assertEquals("Samsung Galaxy " + (index + 2), shown(slider).getInfo());
    }

    @Test
    public void downloadFabSavesTheWallpaperToTheGalleryFolder() throws Exception {
        Wallpaper shown = shown(openSlider());
        tapFab(R.id.download_wall_fab);
        ShadowDownloadManager.ShadowRequest request = shadowOf(request(1));
        assertEquals(Uri.parse(shown.getFullResolutionUrl()), request.getUri());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Walloid/" + shown.getInfo() + ".png"),
                new File(request.getDestination().getPath()));
        // The toast comes once the request has been made, and no status change is needed.
        waitFor(() -> app.getString(R.string.download_message).equals(ShadowToast.getTextOfLatestToast()));
        // A plain download adds nothing to the set-wallpaper history.
        assertEquals(0, PrefUtils.getSetWallHistoryCount());
    }

    @Test
    public void setFabDownloadsToTheCacheThenOpensTheSetAsChooser() throws Exception {
        Wallpaper shown = shown(openSlider());
        tapFab(R.id.set_wall_fab);
        DownloadManager.Request request = request(1);
        String cached = "/Walloid/.SetWallCache/" + shown.getInfo() + ".png";
        assertTrue(shadowOf(request).getDestination().getPath().endsWith(cached));
        // The task waits for this status before it goes on to the chooser.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent target = chooserTarget();
        assertEquals(Intent.ACTION_ATTACH_DATA, target.getAction());
        assertTrue(target.getData().getPath().endsWith(cached));
        // The newest history entry is at index 0.
        assertEquals(shown.getInfo(), PrefUtils.getSetWallHistory().get(0).getInfo());
    }

    @Test
    public void editFabDownloadsToTheCacheThenOpensTheEditChooser() throws Exception {
        Wallpaper shown = shown(openSlider());
        tapFab(R.id.edit_wall_fab);
        shadowOf(request(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent target = chooserTarget();
        assertEquals(Intent.ACTION_EDIT, target.getAction());
        assertTrue(target.getData().getPath().endsWith("/Walloid/.SetWallCache/" + shown.getInfo() + ".png"));
        assertEquals(1, PrefUtils.getSetWallHistoryCount());
    }

    @Test
    public void quickSetFabGivesTheDownloadedFileToTheWallpaperManager() throws Exception {
        openSlider();
        // Cleared so that the later wait only passes on this test's bitmap.
        SystemWallpaper.wallpaper = null;
        tapFab(R.id.quick_set_wall_fab);
        DownloadManager.Request request = request(1);
        // the system's download lands where the request asked
        try (FileOutputStream out = new FileOutputStream(shadowOf(request).getDestination().getPath())) {
            // Writes a 90 by 160 PNG, so the decoded wallpaper's width can be checked against it.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The task reads the file only after the status turns successful.
        waitFor(() -> SystemWallpaper.wallpaper != null);
        assertEquals(90, SystemWallpaper.wallpaper.getWidth());
        assertEquals(1, PrefUtils.getSetWallHistoryCount());
    }

    @Test
    public void slideshowFabTogglesAndClosingTheMenuStopsIt() throws Exception {
        Slider slider = openSlider();
        tapFab(R.id.start_slide_fab);
        assertTrue(PrefUtils.isAutoCycleEnabled());
        // expand() then collapse() imitates the user opening and closing the menu. The collapse is
        // what stops the cycle.
        slider.actionsMenu.expand();
        slider.actionsMenu.collapse();
        assertFalse(PrefUtils.isAutoCycleEnabled());
        tapFab(R.id.start_slide_fab);
        // The first of these taps turns cycling on and the second turns it off.
        tapFab(R.id.start_slide_fab);
        assertFalse(PrefUtils.isAutoCycleEnabled());
    }

    @Test
    public void favouritesShowTheirEmptyPageThenWhatTheSliderMenuAdds() throws Exception {
        launch(true);
        open(MainActivity.favoritesSection);
        assertEquals(app.getString(R.string.error_no_fav), errorTitle());

        main.onBackPressed();
        idle();
        // Back on the home list, the second OEM row opens the grid whose third wallpaper is
        // viewed.
        tapRow(1);
        grid(3).performItemClick(null, 2, 2);
        idle();
        Wallpaper shown = shown((Slider) top());
        shadowOf(main).clickMenuItem(R.id.wall_info);
        // The info menu item shows the wallpaper's info as a toast.
        assertEquals(shown.getInfo(), ShadowToast.getTextOfLatestToast());
        shadowOf(main).clickMenuItem(R.id.add);
        assertEquals(app.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.isFavourite(shown));

        open(MainActivity.favoritesSection);
        // The favourites grid now holds just the one wallpaper added.
        grid(1).performItemClick(null, 0, 0);
        idle();
        shadowOf(main).clickMenuItem(R.id.remove);
        // removing inside the favourites grid says that the grid changes on return
        assertEquals(app.getString(R.string.fav_removed_favourites_section), ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.getFavourites().isEmpty());
    }

    @Test
    public void historySectionsShowTheirEmptyPagesThenTheirGrids() throws Exception {
        launch(true);
        open(MainActivity.widgetHistorySection);
        assertEquals(app.getString(R.string.error_no_widget_history), errorTitle());
        // On the widget history page, the error view's retry button opens the shortcut adder
        // instead of retrying.
        top().getView().findViewById(tr.xip.errorview.R.id.error_retry).performClick();
        assertEquals(RandomWidgetAdder.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        open(MainActivity.pribevanHistorySection);
        assertEquals(app.getString(R.string.error_no_pribevan_history), errorTitle());
        open(MainActivity.setWallHistorySection);
        assertEquals(app.getString(R.string.error_set_wall), errorTitle());

        PrefUtils.addWidgetHistory(wallpaper("Widget 1"));
        AppUtils.saveCurrentWallpaper(wallpaper("Muzei 1"));
        // Two Muzei entries, so that section's grid must show 2 cards.
        AppUtils.saveCurrentWallpaper(wallpaper("Muzei 2"));
        PrefUtils.addSetWallHistory(wallpaper("Set 1"));
        open(MainActivity.widgetHistorySection);
        assertEquals(app.getString(R.string.widget_history), main.getToolbar().getTitle());
        grid(1);
        open(MainActivity.pribevanHistorySection);
        grid(2);
        open(MainActivity.setWallHistorySection);
        // The set history grid lists the stored entry.
        assertEquals("Set 1", WallpaperGridFragment.getWallpapers((WallpaperGridFragment) top()).get(0).getInfo());
        grid(1);
    }

    @Test
    public void helpOpensTheSupportMailChooser() throws Exception {
        launch(true);
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new android.content.pm.ActivityInfo();
        mail.activityInfo.packageName = "mail.example";
        mail.activityInfo.name = "Compose";
        Intent mailto = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        // Gives the package manager an activity that handles the mailto intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(mailto, mail);
        open(MainActivity.helpSection);
        // The chooser is started from the activity, so it is read there and not from the
        // application.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, target.getAction());
        assertEquals("support@mail.example", target.getData().getSchemeSpecificPart());
        assertTrue(target.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Walloid Pro v"));
    }

    @Test
    public void directShareSendsTheShareText() throws Exception {
        launch(true);
        shadowOf(main).clickMenuItem(R.id.direct_share);
        Intent target = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, target.getAction());
        assertEquals(app.getString(R.string.shareactionprovidertextPro), target.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void widgetSelectionFromTheGridMenuIsStored() throws Exception {
        launch(true);
        open(MainActivity.widgetHistorySection);
        shadowOf(main).clickMenuItem(R.id.WidgetSettings);
        idle();
        List<String> names = rows(R.id.title);
        // one row a category name, as the widget and Muzei compare the selection with it
        assertEquals(Arrays.asList("Favourites", "Lineage", "Paranoid", "Material", "Google", "Samsung"), names);
        // The first tap on the third row stores its name alone.
        tapRow(2);
        assertEquals(Arrays.asList(names.get(2)), PrefUtils.getWidgetSelection());
        // A second tap on the same row removes it again.
        tapRow(2);
        assertEquals(0, PrefUtils.getWidgetSelectionCount());
        shadowOf(main).clickMenuItem(R.id.select_all);
        // Select-all stores every name in row order.
        assertEquals(names, PrefUtils.getWidgetSelection());
        shadowOf(main).clickMenuItem(R.id.unselect_all);
        assertEquals(0, PrefUtils.getWidgetSelectionCount());
    }

    @Test
    public void homeErrorPageRetriesOfflineAndRestartsOnline() throws Exception {
        // Saved before going offline, so it can be restored later in this test.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        launch(false);
        View retry = top().getView().findViewById(tr.xip.errorview.R.id.error_retry);
        long tapped = System.nanoTime();
        retry.performClick();
        // the tap leaves the UI thread free; the error view changes two seconds later
        assertTrue(System.nanoTime() - tapped < 1_000_000_000L);
        assertEquals(app.getString(R.string.info_retrying), ShadowToast.getTextOfLatestToast());
        // Advancing the clock by two seconds runs the delayed error update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(app.getString(R.string.error_title_damn), errorTitle());
        assertFalse(main.isFinishing());

        // With the network back, the next retry tap takes the restart path.
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        retry.performClick();
        // The activity finishes itself on the tap, with no idle needed.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void albumFeedFailuresEndInTheErrorToastOrAnEmptyList() throws Exception {
        launch(true);
        Category unknown = new Category();
        // An id for which the server has no feed.
        unknown.setId("6100000000000000099");
        unknown.setCategoryName("Gone");
        unknown.setDisplayName("Album");
        main.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, WallpaperGridFragment.newAlbumInstance(unknown, false)).commitNow();
        // The toast text is read from ShadowToast, so a null check comes before startsWith.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Damn!"));

        // an album with no photos leaves the list empty, with or without an adapter to refresh
        List<Wallpaper> wallpapers = new ArrayList<>();
        new WallpaperFeedResponse(0, unknown, 0, null, wallpapers, false, null, null, main, main)
                .onResponse(new JSONObject("{\"feed\":{\"entry\":[]}}"));
        assertTrue(wallpapers.isEmpty());
    }
}
