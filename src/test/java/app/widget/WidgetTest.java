/*
 * Robolectric tests for the home-screen widget, the random-wallpaper shortcut and its adder, and
 * the Muzei art source WalloidArtSource. Each test seeds preferences, such as the widget's source
 * selection or favourites stored as Gson JSON, then fires the entry point. It then pumps the main
 * looper until the success toast, the artwork or a history entry appears.
 * SystemWallpaper.wallpaper is cleared before each test, so the bitmap checked is the one this
 * test set. Some tests feed album JSON, read from the folder named by the feed.data system
 * property and changed in place, straight into FeedResponseListener or RandomWallpaperListener to
 * reach edge cases.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.pribevan.PribevanSettingsActivity;
import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;
import com.velneria.walloidpro.chirag.widget.RandomWidget;
import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;
import com.velneria.walloidpro.chirag.widget.WidgetIntentReceiver;
import com.velneria.walloidpro.chirag.widget.WidgetProvider;

import app.pribevan.task.FeedResponseListener;
import app.pribevan.task.RandomWallpaperListener;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.prefs.SystemWallpaper;
import app.util.AppUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FeedServer;

/** The widget, the random-wallpaper shortcut and the Muzei art source, against the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * The full-size image URLs the tests match begin with this prefix.
     */
    private static final String IMAGES = "https://lh3.googleusercontent.com/walloid/d/";
    private FeedServer server;
    private Application app;

    @Before
    public void startFeed() throws Exception {
        // Cleared before the server starts, so a bitmap a previous test left cannot satisfy a
        // check here.
        SystemWallpaper.wallpaper = null;
        server = FeedServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopFeed() {
        server.close();
    }

    private static JSONObject feed(String name) throws Exception {
        // Reads the file as UTF-8 and parses it as a JSON object. A missing file or non-object
        // content throws out of the test.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("feed.data"), name)),
                StandardCharsets.UTF_8));
    }

    private static void saveFavourites(String... images) {
        List<Wallpaper> favourites = new ArrayList<>();
        for (String image : images) {
            // Each favourite's page and image URLs are built from the image name, and its info is
            // "Favourite " plus that name.
            favourites.add(new Wallpaper("https://picasaweb.google.com/photo/" + image + "?alt=json",
                    "https://lh3.googleusercontent.com/walloid/" + image, "90", "160", "Favourite " + image, null, null));
        }
        // commit() writes synchronously, so the code under test reads these favourites straight
        // away.
        PrefManager.pref.edit().putString(AppUtils.KEY_FAVOURITES, new Gson().toJson(favourites)).commit();
    }

    // Runs the main looper (Volley answers and AsyncTask results arrive there) until done.
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 30-second deadline, checked before each idle and 20 ms sleep.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Does what the host does: starts the source with its intent, which it handles on its own
    // thread and then stops.
    private static WalloidArtSource drive(Intent intent) throws InterruptedException {
        // create() runs onCreate, and the intent is delivered only on startCommand.
        ServiceController<WalloidArtSource> controller = Robolectric.buildService(WalloidArtSource.class, intent).create();
        WalloidArtSource source = controller.get();
        // Flags 0 and start id 1. The source then handles the command on its own thread.
        controller.startCommand(0, 1);
        // Waits until the service calls stopSelf, meaning the command has run to its end.
        waitFor(() -> shadowOf(source).isStoppedBySelf());
        return source;
    }

    private void assertWallpaperSetFrom(String imagePattern) throws InterruptedException {
        // The success toast is the signal that the wallpaper has been set.
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.set_wall_pos_res)));
        // The newest widget history entry has to be an image of the selected album.
        assertTrue(PrefUtils.getWidgetHistory().get(0).getFullResolutionUrl().matches(imagePattern));
        // A height of 160 shows that the downloaded image was decoded and handed to
        // WallpaperManager.
        assertEquals(160, SystemWallpaper.wallpaper.getHeight());
        // Exactly one click has been counted for the one tap or launch.
        assertEquals(1, PrefUtils.getWidgetClickCount());
    }

    @Test
    public void widgetTapSetsAWallpaperFromTheSelectedAlbum() throws Exception {
        PrefUtils.addWidgetSelection("Samsung");
        // a favourite that is not chosen as a source is never used
        saveFavourites("pixel-3.png");
        // Registers a widget instance of this provider and layout with the AppWidgetManager
        // shadow.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.widget_layout);

        PendingIntent tap = WidgetProvider.createUpdateIntent(app);
        // from API 26 a manifest receiver gets only a broadcast addressed to it
        assertEquals(WidgetIntentReceiver.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
        tap.send();

        // The pattern allows any of the album's images 1 to 3, since the pick is random.
        assertWallpaperSetFrom(IMAGES + "galaxy-[123]\\.png");
        assertTrue(server.requests().contains("GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
                + "/albumid/6100000000000000003?alt=json&deprecation-extension=true"));
    }

    @Test
    public void shortcutSetsAWallpaperFromTheSelectedAlbumAndCloses() throws Exception {
        PrefUtils.addWidgetSelection("Paranoid");

        RandomWidget shortcut = Robolectric.buildActivity(RandomWidget.class).setup().get();

        assertTrue(shortcut.isFinishing());
        assertWallpaperSetFrom(IMAGES + "aurora-[123]\\.png");
    }

    @Test
    public void shortcutAdderPinsAndInstallsTheShortcut() {
        RandomWidgetAdder adder = Robolectric.buildActivity(RandomWidgetAdder.class).setup().get();

        assertTrue(adder.isFinishing());
        Intent pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        assertEquals(RandomWidget.class.getName(), pinned.getComponent().getClassName());
        Intent install = shadowOf(app).getBroadcastIntents().get(0);
        // The broadcast carries the launcher's shortcut action string.
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(RandomWidget.class.getName(), target.getComponent().getClassName());
        assertEquals(app.getString(R.string.widget_success_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void muzeiNextArtworkPublishesAPhotoOfTheSelectedAlbum() throws Exception {
        PrefUtils.addWidgetSelection("Lineage");

        WalloidArtSource source = drive(new Intent(RemoteMuzeiArtSource.ACTION_HANDLE_COMMAND)
                .putExtra(RemoteMuzeiArtSource.EXTRA_COMMAND_ID, RemoteMuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK));

        Artwork artwork = source.getCurrentArtwork();
        assertTrue(artwork.getImageUri().toString().matches(IMAGES + "nebula-[123]\\.png"));
        assertEquals(artwork.getImageUri().toString(), AppUtils.getPribevanHistory().get(0).getFullResolutionUrl());
        assertTrue(server.requests().contains("GET picasaweb.google.com /data/feed/api/user/100000000000000000001"
                + "/albumid/6100000000000000004?alt=json&deprecation-extension=true"));
        // A tolerance of 60000 ms allows for the time the command took.
        assertEquals(System.currentTimeMillis() + AppUtils.DEFAULT_PRIBEVAN_INTERVAL, source.getScheduledUpdateTime(), 60000);
        // The alarm set with AlarmManager fires at the same time as the source's scheduled update.
        assertEquals(source.getScheduledUpdateTime(),
                shadowOf((AlarmManager) source.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void muzeiPublishesOverMobileDataOnADeviceWithoutWifi() throws Exception {
        PrefUtils.addWidgetSelection("Lineage");
        // a device without a Wi-Fi radio has no network info for it
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        WalloidArtSource source = drive(new Intent(RemoteMuzeiArtSource.ACTION_HANDLE_COMMAND)
                .putExtra(RemoteMuzeiArtSource.EXTRA_COMMAND_ID, RemoteMuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK));

        assertTrue(source.getCurrentArtwork().getImageUri().toString().matches(IMAGES + "nebula-[123]\\.png"));
        assertEquals(System.currentTimeMillis() + AppUtils.DEFAULT_PRIBEVAN_INTERVAL, source.getScheduledUpdateTime(), 60000);
    }

    @Test
    public void savedIntervalDrivesTheNextMuzeiUpdate() throws Exception {
        PrefUtils.addWidgetSelection("Favourites");
        saveFavourites("pixel-3.png");
        PribevanSettingsActivity settings = Robolectric.buildActivity(PribevanSettingsActivity.class).setup().get();

        // Picks hours as the unit before the number is set.
        settings.findViewById(R.id.hour).performClick();
        ((NumberPicker) settings.findViewById(R.id.number_picker)).setValue(2);
        settings.findViewById(R.id.button_pribevan_save).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(2 * 60 * 60 * 1000L, AppUtils.getPribevanInterval());
        // The service intent the settings screen started is delivered to a new source, as the host
        // would deliver it.
        WalloidArtSource source = drive(shadowOf(settings).getNextStartedService());
        assertEquals(IMAGES + "pixel-3.png", source.getCurrentArtwork().getImageUri().toString());
        assertEquals(System.currentTimeMillis() + 2 * 60 * 60 * 1000L, source.getScheduledUpdateTime(), 60000);
    }

    @Test
    public void muzeiDrawsFromEachChosenSourceOnly() throws Exception {
        JSONObject albums = feed("picasa/albums.json");
        // a one-character title and a marked title without '_' end the list
        JSONArray entries = albums.getJSONObject("feed").getJSONArray("entry");
        for (String title : new String[]{"S", "S*Broken"}) {
            // Each extra entry is a copy of the first, made by re-parsing its text, so the first
            // entry keeps its title and only the copy gets the new one.
            entries.put(new JSONObject(entries.get(0).toString()).put("title", new JSONObject().put("$t", title)));
        }
        saveFavourites("pixel-2.png", "pixel-3.png");
        List<String> picks = new ArrayList<>();
        WalloidArtSource source = new WalloidArtSource() {
            @Override
            public void loadWallpaper(Context context, String url, Category category, GridView grid, ProgressWheel wheel,
                                      List<Wallpaper> wallpapers, Boolean random, Boolean favourites, int index) {
                // A favourite pick is recorded by its index in the favourites list, an album pick
                // by the category's name.
                picks.add(favourites ? "favourite " + index : category.getName());
            }
        };
        // The source is built with new rather than through a service controller, so its context is
        // set by hand.
        source.context = app;

        // favourites not chosen: the one chosen album every time
        PrefUtils.addWidgetSelection("Samsung");
        // Twenty runs with only the album selected must never pick a favourite, even though
        // favourites are stored.
        for (int i = 0; i < 20; i++) {
            new FeedResponseListener(source).onResponse(albums);
        }
        // Compared as sets, so repeats and order of the picks do not matter; the one name is the
        // chosen album's raw feed title.
        assertEquals(new HashSet<>(Arrays.asList("S*Samsung_Galaxy")), new HashSet<>(picks));
        // After these runs the latest toast is the unknown-error message.
        assertEquals(app.getString(R.string.msg_unknown_error), ShadowToast.getTextOfLatestToast());

        // favourites chosen too: the album and every favourite come up
        picks.clear();
        PrefUtils.addWidgetSelection("Favourites");
        for (int i = 0; i < 80; i++) {
            new FeedResponseListener(source).onResponse(albums);
        }
        // Over 80 runs every selected source comes up: the album and both favourites, by index.
        assertEquals(new HashSet<>(Arrays.asList("S*Samsung_Galaxy", "favourite 0", "favourite 1")), new HashSet<>(picks));
    }

    @Test
    public void aOnePhotoAlbumPublishesItsPhoto() throws Exception {
        WalloidArtSource source = Robolectric.buildService(WalloidArtSource.class).create().get();
        JSONObject album = feed("picasa/album-6100000000000000001.json");
        // Keeps only the first entry and replaces the album's entry array with it.
        JSONArray onePhoto = new JSONArray().put(album.getJSONObject("feed").getJSONArray("entry").get(0));
        album.getJSONObject("feed").put("entry", onePhoto);
        Category pixel = new Category();
        pixel.setDisplayName("Pixel");

        // The source takes part as context and as listener. The Random decides which photo is
        // picked, which with one entry is always that one.
        new RandomWallpaperListener(source, new Random(), pixel, true, null, null, source).onResponse(album);

        assertEquals(IMAGES + "pixel-cover.png", source.getCurrentArtwork().getImageUri().toString());
        assertEquals(1, AppUtils.getPribevanHistoryCount());
    }

    @Test
    public void anAlbumFeedThatFailsToParsePublishesNothingAndStillSchedules() throws Exception {
        WalloidArtSource source = Robolectric.buildService(WalloidArtSource.class).create().get();
        JSONObject broken = new JSONObject("{\"feed\":{\"entry\":[{},{}]}}");
        Category pixel = new Category();
        pixel.setDisplayName("Pixel");

        new RandomWallpaperListener(source, new Random(), pixel, true, null, null, source).onResponse(broken);
        // No artwork was ever published, so getCurrentArtwork gives null.
        assertNull(source.getCurrentArtwork());
        assertEquals(System.currentTimeMillis() + AppUtils.DEFAULT_PRIBEVAN_INTERVAL, source.getScheduledUpdateTime(), 60000);

        // after a published photo, the failed feed leaves it as it was
        new RandomWallpaperListener(source, new Random(), pixel, true, null, null, source).onResponse(feed("picasa/album-6100000000000000001.json"));
        // Taken from the good feed, to compare against after the broken one.
        Artwork published = source.getCurrentArtwork();
        new RandomWallpaperListener(source, new Random(), pixel, true, null, null, source).onResponse(broken);
        assertEquals(published, source.getCurrentArtwork());
        // Only the good feed's photo was recorded in the Muzei history.
        assertEquals(1, AppUtils.getPribevanHistoryCount());
    }
}
