/*
 * Drives SplashActivity through real launches against FeedServer, then builds MainActivity from
 * the intent the splash started and checks its drawer, toolbar, dialogs and toasts. Each test gets
 * a fresh server with Wi-Fi up. network(false) swaps what the connectivity service reports, and a
 * test can call it before or after the splash runs, so the same intent can be shown under
 * different conditions. start and show pump the main looper in real time while the launch's work
 * finishes. reset puts the static fields on AppConstants and SplashActivity back to fixed values,
 * so state set in one test does not carry into the next.
 */
package com.velneria.walloidpro.chirag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.havan.MainActivity;

import app.config.AppConstants;
import app.dialog.WebViewDialog;
import app.grid.GridFragment;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.startup.FeedResponseListener;
import app.startup.FoldersResponseListener;
import app.util.AppUtils;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.FeedServer;

/** The start: the launcher's SplashActivity, against the feed stand-in, up to MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The request line FeedServer records for the album list, as method, host and path with query
     * in one string. The first test looks for this exact entry, so a change to the query or its
     * parameter order must be made here too.
     */
    private static final String ALBUM_LIST = "GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
            + "?kind=album&alt=json&deprecation-extension=true";
    private final Context app = RuntimeEnvironment.getApplication();
    private FeedServer server;
    /**
     * Set by start and read afterwards by tests that inspect the splash itself, such as whether it
     * is finishing or its inner task classes. It holds only the most recent launch.
     */
    private SplashActivity splash;

    @Before
    public void startServer() throws Exception {
        // Each test begins with its own server and with Wi-Fi up. Offline tests call
        // network(false) themselves, and the point where they call it decides which activity sees
        // the network down.
        server = FeedServer.start();
        network(true);
    }

    @After
    public void reset() {
        server.close();
        // These are statics, so they outlive the activities. They are restored after every test
        // whatever it set.
        AppConstants.SPLASH_ANNOUNCEMENTS_PAGE = "splash_screen_announcements.html";
        SplashActivity.notificationTag = null;
        SplashActivity.notificationAlbumId = null;
    }

    private Intent launcher() {
        // The intent the package manager gives for the app's launcher entry. Tests build
        // SplashActivity from it, and the tag test adds an extra to it.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time until done holds, and fails after 60 s. The condition is
        // checked before the first idle, so one that is already true returns without running the
        // looper. The real sleeps give work finishing off the main thread time to post back.
        for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the launcher activity until it starts another activity; returns that intent. */
    private Intent start(Intent launch) throws InterruptedException {
        splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // A one-element array lets the lambda keep what it polled. getNextStartedActivity removes
        // the intent from the shadow's queue, so the one seen inside the condition must be stored,
        // not asked for again.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private static MainActivity show(Intent intent) throws InterruptedException {
        // Setup runs the full create-start-resume cycle. Then 25 idles, 20 ms apart (about half a
        // second of real time), let posted work and dialogs settle. Nothing is awaited by
        // condition here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return main;
    }

    /** Wi-Fi up or every network down, as the device's connectivity service reports it. */
    private void network(boolean up) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = null;
        // Both entries are replaced on every call, so no earlier state survives. With up, Wi-Fi is
        // CONNECTED and active, and mobile is DISCONNECTED. With down, both are DISCONNECTED and
        // there is no active network.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean connected = up && type == ConnectivityManager.TYPE_WIFI;
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true,
                    connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // newInstance takes no type name, so the name is set by reflection to match the type.
            ReflectionHelpers.setField(info, "mTypeName", type == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            shadowOf(connectivity).setNetworkInfo(type, info);
            // active keeps the last connected entry. Only Wi-Fi can connect, so it ends as the
            // Wi-Fi info or null.
            active = connected ? info : active;
        }
        shadowOf(connectivity).setActiveNetworkInfo(active);
    }

    private static List<String> texts(View view, List<String> into) {
        // Collects text depth-first, each parent before its children, which gives the on-screen
        // order the drawer test asserts. Visibility is checked on the TextView alone, so a visible
        // TextView inside a hidden layout still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        // The loop condition doubles as the ViewGroup check, so a plain view runs zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static List<String> ids(List<Category> categories) {
        // Keeps the list's order, so the assertions check ordering as well as content.
        List<String> ids = new ArrayList<>();
        for (Category category : categories) {
            ids.add(category.getId());
        }
        return ids;
    }

    private static List<String> titles(List<MaterialSection> sections) {
        List<String> titles = new ArrayList<>();
        for (MaterialSection section : sections) {
            titles.add(section.getTitle());
        }
        return titles;
    }

    private long feedRequests() {
        // Counts recorded requests containing /data/feed/ or /folders, which covers both album
        // feeds and folder lists. Requests with neither path are not counted.
        return server.requests().stream().filter(r -> r.contains("/data/feed/") || r.contains("/folders")).count();
    }

    @Test
    public void picasaLaunchSavesTheAlbumsAppliesTheFlagsAndShowsTheStockCategories() throws Exception {
        // start returns once the splash has started an activity, so by then the album list has
        // been requested and the categories saved.
        Intent toMain = start(launcher());

        assertTrue(server.requests().contains(ALBUM_LIST));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        PrefManager session = AppController.getInstance().getSessionManager();
        // Order is asserted, not just membership, for each of the three saved lists.
        assertEquals(Arrays.asList("6100000000000000002", "6100000000000000001", "6100000000000000003"), ids(session.getStockRomAlbums()));
        assertEquals(Arrays.asList("6100000000000000004", "6100000000000000005"), ids(session.getCustomRomAlbums()));
        assertEquals(Arrays.asList("6100000000000000006"), ids(session.getMaterialWalls()));
        // TAGS holds ids drawn from both the stock and custom lists saved above.
        assertEquals(Arrays.asList("6100000000000000001", "6100000000000000004"), ids(toMain.<Category>getParcelableArrayListExtra("TAGS")));
        assertTrue(PrefManager.pref.getBoolean("SLASH_STATUS", false));
        assertTrue(PrefUtils.isCrackCheckEnabled());

        MainActivity main = show(toMain);
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.section1), main.getToolbar().getTitle());
        List<String> screen = texts(main.findViewById(R.id.frame_container), new ArrayList<>());
        // containsAll lets the grid show other texts too. The list is the failure message, so a
        // failure shows what was found.
        assertTrue(screen.toString(), screen.containsAll(Arrays.asList("Google", "Samsung")));
    }

    @Test
    public void offlineLaunchOpensOfflineModeWithoutFetchingOrTheNetworkDialog() throws Exception {
        // The network goes down before the splash starts, so the splash itself sees it offline and
        // marks the intent OFFLINE.
        network(false);
        Intent toMain = start(launcher());
        assertTrue(toMain.getBooleanExtra("OFFLINE", false));

        MainActivity main = show(toMain);
        // Checked after show, so neither activity may have fetched a feed.
        assertEquals(0, feedRequests());
        assertEquals(Arrays.asList("Offline Mode", app.getString(R.string.action_settings)), titles(main.getSectionList()));
        assertEquals(app.getString(R.string.offline), main.getToolbar().getTitle());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof GridFragment);
        // Passes only when no shown dialog carries the network-test title. Dialogs that are not
        // MaterialDialogs pass outright.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof MaterialDialog
                    && app.getString(R.string.network_test_title).equals(((MaterialDialog) dialog).getTitleView().getText().toString()));
        }
    }

    @Test
    public void customSplashAnnouncementShowsTheDialogInsteadOfFetching() throws Exception {
        String page = "<p>Maintenance tonight</p>";
        // Served by FeedServer when the app fetches remote config.
        server.remoteConfig().put("remote_config_splash_screen_announcements", page);
        start(launcher());
        // the fetched page is activated during this launch and shows from the next one
        waitFor(() -> page.equals(FirebaseRemoteConfig.getInstance().getString("remote_config_splash_screen_announcements")));
        // Baseline after the first launch's fetches, so only requests made by the second launch
        // would change the count.
        long feeds = feedRequests();

        // Built directly rather than through start, because start waits for a started activity and
        // this launch must start none.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(feeds, feedRequests());
        assertNull(shadowOf(second).getNextStartedActivity());
        WebViewDialog dialog = (WebViewDialog) second.getFragmentManager().findFragmentByTag(SplashActivity.TAG);
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button closes out the splash instead of continuing into the app.
        assertTrue(second.isFinishing());
    }

    @Test
    public void drawerShowsItsSectionsUnderTheirHeadersWithBadgesAndReusesAnOpenGrid() throws Exception {
        Wallpaper wallpaper = new Wallpaper("https://picasaweb.google.com/photo/1?alt=json", "https://lh3.googleusercontent.com/a/1.jpg",
                "1080", "1920", "Google Pixel 1", null, "https://lh3.googleusercontent.com/t/1.jpg");
        // One wallpaper goes into set-wallpaper history and two are saved as current wallpaper,
        // which the expected badges below show as 1 and 2.
        PrefUtils.addSetWallHistory(wallpaper);
        AppUtils.saveCurrentWallpaper(wallpaper);
        AppUtils.saveCurrentWallpaper(new Wallpaper("https://picasaweb.google.com/photo/2?alt=json", "https://lh3.googleusercontent.com/a/2.jpg",
                "1080", "1920", "Google Pixel 2", null, "https://lh3.googleusercontent.com/t/2.jpg"));
        MainActivity main = show(start(launcher()));

        // The order follows texts' depth-first walk, so each badge count sits right after its
        // section title.
        assertEquals(Arrays.asList("Wallpapers", "Stock ROM Wallpapers", "Custom ROM Wallpapers", "Material Walls",
                "Tags", "Favourites", "0", "Downloads", "0",
                "History", "Widget History", "0", "Muzei History", "2", "Set Wallpaper History", "1",
                "General", "Help", "Settings"), texts(main.findViewById(R.id.drawer), new ArrayList<>()));

        // favoritesSection is static on MainActivity. Its view is clicked as a user would, then
        // the looper is idled so the fragment transaction commits.
        MainActivity.favoritesSection.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertEquals(app.getString(R.string.section4), main.getToolbar().getTitle());
        MainActivity.favoritesSection.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second click on the open section keeps the same fragment instance rather than
        // replacing it.
        assertSame(grid, main.getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    @Test
    public void noNetworkOnStartAsksWithThreeButtons() throws Exception {
        // The network drops only after the splash has started MainActivity, so only MainActivity
        // finds it offline and asks.
        Intent toMain = start(launcher());
        network(false);
        MainActivity main = show(toMain);
        MaterialDialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // When several dialogs carry the title, the last one shown wins.
            if (shown instanceof MaterialDialog && app.getString(R.string.network_test_title)
                    .equals(((MaterialDialog) shown).getTitleView().getText().toString())) {
                dialog = (MaterialDialog) shown;
            }
        }
        assertNotNull(dialog);
        // Each call removes the intent it returns, so the empty loop drains the queue until null
        // and the button checks below see only their own intents.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what the launch itself started
        }

        // Positive opens Wi-Fi settings and neutral opens general settings, and neither finishes
        // the activity. Only negative does.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(main.isFinishing());
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tagNotificationLaunchHandsItsAlbumsToATagSection() throws Exception {
        // The tag arrives as an extra on the launcher intent, as a notification tap would deliver
        // it.
        Intent toMain = start(launcher().putExtra("notificationTag", "hot"));
        assertEquals("hot", toMain.getStringExtra("notificationTag"));
        assertEquals(Arrays.asList("6100000000000000001", "6100000000000000004"),
                ids(toMain.<Category>getParcelableArrayListExtra("notificationTagAlbum")));
        List<String> sections = titles(show(toMain).getSectionList());
        assertEquals("hot Devices", sections.get(0));

        // offline, before any fragment is in place, the rest of the drawer is still built
        network(false);
        // show is called again with the same intent, and the section titles must come out
        // identical.
        assertEquals(sections, titles(show(toMain).getSectionList()));

        // a later plain launch in the same process opens no tag
        network(true);
        // start replaces the splash field. The new intent carries no tag, so the tag did not
        // persist in the process.
        assertNull(start(launcher()).getStringExtra("notificationTag"));
    }

    @Test
    public void unreadableFeedOrFolderListEndsOnTheErrorToast() throws Exception {
        // Offline, so the launch itself fetches nothing, and the two listeners below are the only
        // source of toasts.
        network(false);
        start(launcher());
        // PicasaFeedTask is an inner class, so it is built on this splash instance. A feed object
        // with no entries inside is handed straight to the listener.
        new FeedResponseListener(splash.new PicasaFeedTask()).onResponse(new JSONObject("{\"feed\":{}}"));
        // An empty object with no folder list, for the Cloudinary path.
        new FoldersResponseListener(splash.new CloudinaryFeedTask()).onResponse(new JSONObject("{}"));
        // One toast per listener. The latest carries the splash-screen error text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.error_damm_splash_screen), ShadowToast.getTextOfLatestToast());
        // start already consumed the launch's own intent, so null means neither listener started
        // MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
