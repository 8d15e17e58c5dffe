/*
 * Robolectric tests that drive the settings list, the About screen and the dialogs that the splash
 * and main screens open. Each test starts an activity the way the app starts it, taps list rows or
 * dialog buttons, and then checks preferences, files, snackbar text and recorded intents. The
 * helpers follow one order: start the activity, drain the main looper with idle, then find the
 * shown fragment or a dialog fragment by tag and act on it. The clear-data tests first call
 * fillStores, so that filledStores can report which of the eight stores still hold data. Tests
 * that change the app's static fields put them back in @After or finally blocks.
 */
package com.velneria.walloidpro.havan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.pribevan.PribevanSettingsActivity;
import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;
import com.velneria.walloidpro.havan.MainActivity;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;
import lib.wall.core.ui.settings.FindUsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Settings, About and the settings dialogs, each run from where the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test. showingSubScreen is static, so a test that opened a sub-screen such
     * as find us or widget sources would otherwise pass the flag on to the next test's activity.
     */
    @After
    public void leaveMainList() {
        PreferencesActivity.showingSubScreen = false;
    }

    private static void idle() {
        // Runs every message queued on the main looper. Clicks, fragment transactions and dialog
        // shows that are posted rather than run at once have then finished before a test asserts.
        // Every helper that causes UI work calls this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // As PreferencesHandler starts it from the drawer
    private static PreferencesActivity startSettings() {
        // A plain explicit intent with no extras, matching the launch from the drawer.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferencesActivity.class);
        // setup() takes the activity through create, start and resume, so the settings fragment is
        // attached before any row is looked up.
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Fragment shown(Activity activity) {
        // The settings activity puts each of its screens into content_frame, so the fragment found
        // there is the screen now shown. It is null if nothing has been added.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    // Taps the entry's row in the settings list
    private static void click(PreferencesActivity activity, String key) {
        // Fails with a ClassCastException if a non-preference screen is showing, so call this only
        // while a PreferenceFragment is in content_frame.
        PreferenceFragment fragment = (PreferenceFragment) shown(activity);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter can hold items that are not Preference objects, hence the instanceof
            // check before the key is compared.
            if (adapter.getItem(i) instanceof Preference && key.equals(((Preference) adapter.getItem(i)).getKey())) {
                // A fresh row view from getView and performItemClick take the list's own click
                // path, so the preference handles the tap as it would a real one.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        // Reached when no row carries the key, for example when the entry is not on the current
        // screen. The test fails instead of passing silently.
        fail("no entry " + key);
    }

    private static MaterialDialog dialog(Activity activity) {
        // Most dialogs in these screens are added under the tag "tag". The overload serves the
        // others, such as "rate", "share" and SplashActivity.TAG.
        return dialog(activity, "tag");
    }

    private static MaterialDialog dialog(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, and tests use this to assert that a dialog
        // was not shown. The cast expects the fragment's dialog to be a MaterialDialog.
        return fragment == null ? null : (MaterialDialog) fragment.getDialog();
    }

    private static void press(MaterialDialog dialog, DialogAction action) {
        // Clicks the button view itself, so the dialog's own callbacks run, then idles so that
        // what they post takes effect.
        dialog.getActionButton(action).performClick();
        idle();
    }

    private static void choose(MaterialDialog dialog, int index) {
        // Selects a zero-based item in a single-choice list and then confirms it, just as a user
        // picks an item and presses OK.
        dialog.setSelectedIndex(index);
        press(dialog, DialogAction.POSITIVE);
    }

    private static String snackbar(Activity activity) {
        // findViewById returns null when no snackbar is showing, and getText then throws a
        // NullPointerException.
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static Intent nextStarted() {
        // The application shadow records startActivity calls from any of the app's contexts. Each
        // call takes one recorded intent and returns null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String page(MaterialDialog dialog) {
        WebView webView = dialog.getCustomView().findViewById(R.id.webview);
        // The HTML string most recently passed to loadData on the dialog's WebView, as recorded by
        // Robolectric's shadow.
        return shadowOf(webView).getLastLoadData().data;
    }

    // ---- the stores the clear-data dialog empties ----

    private static final List<String> STORES = Arrays.asList("cache", "thumbnail cache", "downloads", "favourites",
            "widget history", "click counter", "set wallpaper history", "Muzei history");

    /**
     * Set by fillStores and read by filledStores. fillStores must run first, or filledStores
     * throws a NullPointerException.
     */
    private static File cacheFile;
    private static File thumbnailFile;
    private static File downloadedFile;

    private static void fillStores() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A file directly in the app's cache directory stands for the general cache.
        cacheFile = new File(app.getCacheDir(), "thumb.jpg");
        assertTrue(cacheFile.createNewFile());
        // getCacheFile(null) gives the thumbnail folder. Its parent directories are created
        // because a fresh test app directory may not have them yet.
        thumbnailFile = new File(AppController.getInstance().getSessionManager().getCacheFile(null), "1.jpg");
        thumbnailFile.getParentFile().mkdirs();
        assertTrue(thumbnailFile.createNewFile());
        File gallery = AppController.getInstance().getSessionManager().getGalleryDir();
        gallery.mkdirs();
        // A file in the gallery directory stands for a downloaded wallpaper.
        downloadedFile = new File(gallery, "Nature Mountains 1.jpg");
        assertTrue(downloadedFile.createNewFile());
        // One Wallpaper object is reused for favourites, widget history, set-wallpaper history and
        // the current wallpaper, so every store gets an entry.
        Wallpaper wallpaper = new Wallpaper("https://picasaweb.google.com/photo/1?alt=json",
                "https://lh3.example/a/1.jpg", "1080", "1920", "Nature Mountains 1", null, "https://lh3.example/t/1.jpg");
        // Favourites are written straight into the preference as a Gson JSON list. The check at
        // the end shows that getFavourites reads them back.
        PrefManager.pref.edit().putString(AppUtils.KEY_FAVOURITES, new Gson().toJson(Collections.singletonList(wallpaper))).commit();
        PrefUtils.addWidgetHistory(wallpaper);
        PrefUtils.incrementWidgetClickCount();
        PrefUtils.addSetWallHistory(wallpaper);
        // This call fills the store counted by getPribevanHistoryCount, the last name in STORES.
        AppUtils.saveCurrentWallpaper(wallpaper);
        // Guards every clear-data test. If a store had stayed empty here, a later "emptied" check
        // on it would pass without proving anything.
        assertEquals(STORES, filledStores());
    }

    /**
     * Names are added in the order of STORES, so the result can be compared with assertEquals to
     * STORES or to a copy with entries removed. For example, clearing favourites and click counter
     * leaves six names, in their original order.
     */
    private static List<String> filledStores() {
        List<String> filled = new ArrayList<>();
        if (cacheFile.exists()) filled.add("cache");
        if (thumbnailFile.exists()) filled.add("thumbnail cache");
        if (downloadedFile.exists()) filled.add("downloads");
        if (!AppUtils.getFavourites().isEmpty()) filled.add("favourites");
        if (PrefUtils.getWidgetHistoryCount() > 0) filled.add("widget history");
        if (PrefUtils.getWidgetClickCount() > 0) filled.add("click counter");
        // This store counts as filled when its value is non-null, not by a count.
        if (PrefUtils.getSetWallHistory() != null) filled.add("set wallpaper history");
        if (AppUtils.getPribevanHistoryCount() > 0) filled.add("Muzei history");
        return filled;
    }

    // ---- Settings jobs ----

    @Test
    public void clearDataEverythingEmptiesEveryStore() throws Exception {
        fillStores();
        PreferencesActivity activity = startSettings();
        click(activity, "clearing_data");
        MaterialDialog dialog = dialog(activity);
        View view = dialog.getCustomView();
        // control1 is the "everything" box, and ticking it locks all the single boxes checked
        // below.
        view.findViewById(R.id.control1).performClick();
        // everything else is ticked and locked while "everything" is
        for (int id : new int[]{R.id.control2, R.id.control3, R.id.control4, R.id.control6, R.id.control7, R.id.control8, R.id.control9}) {
            CheckBox box = view.findViewById(id);
            assertTrue(box.isChecked());
            assertFalse(box.isEnabled());
        }
        // address_label is shown only while "everything" is ticked.
        assertEquals(View.VISIBLE, view.findViewById(R.id.address_label).getVisibility());
        press(dialog, DialogAction.POSITIVE);
        // After confirming, filledStores must return an empty list: all eight stores cleared at
        // once.
        assertEquals(Collections.emptyList(), filledStores());
        assertEquals("Deleted", snackbar(activity));
    }

    @Test
    public void clearDataClearsOnlyTheTickedStores() throws Exception {
        fillStores();
        PreferencesActivity activity = startSettings();
        click(activity, "clearing_data");
        MaterialDialog dialog = dialog(activity);
        View view = dialog.getCustomView();
        CheckBox everything = view.findViewById(R.id.control1);
        everything.performClick();
        // The second click unticks "everything", which tests the path that frees the single boxes
        // again.
        everything.performClick();
        // unticking "everything" unticks and frees the single boxes again
        CheckBox cache = view.findViewById(R.id.control2);
        assertFalse(cache.isChecked());
        assertTrue(cache.isEnabled());
        // The label is hidden with INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.address_label).getVisibility());
        // a title tap ticks its box
        view.findViewById(R.id.title4).performClick();
        view.findViewById(R.id.title7).performClick();
        press(dialog, DialogAction.POSITIVE);
        List<String> left = new ArrayList<>(STORES);
        left.removeAll(Arrays.asList("favourites", "click counter"));
        assertEquals(left, filledStores());

        // Reopening the dialog and pressing negative must leave the remaining six stores
        // untouched.
        click(activity, "clearing_data");
        press(dialog(activity), DialogAction.NEGATIVE);
        assertEquals(left, filledStores());
    }

    @Test
    public void clearCacheAsksFirst() throws Exception {
        fillStores();
        PreferencesActivity activity = startSettings();
        click(activity, "clear_cache");
        // Cancelling keeps the cache file and still reports a message.
        press(dialog(activity), DialogAction.NEGATIVE);
        assertTrue(cacheFile.exists());
        assertEquals("Nothing was deleted", snackbar(activity));

        click(activity, "clear_cache");
        press(dialog(activity), DialogAction.POSITIVE);
        assertFalse(cacheFile.exists());
        // Clearing the cache must not touch the downloaded wallpapers.
        assertTrue(downloadedFile.exists());
        assertEquals("Cache cleared", snackbar(activity));
    }

    @Test
    public void deleteWallpapersEmptiesTheDownloadFolder() throws Exception {
        fillStores();
        PreferencesActivity activity = startSettings();
        click(activity, "delete_wall");
        press(dialog(activity), DialogAction.POSITIVE);
        assertFalse(downloadedFile.exists());
        // Deleting wallpapers empties only the gallery folder; the cache file stays.
        assertTrue(cacheFile.exists());
        assertEquals("Deleted", snackbar(activity));
    }

    @Test
    public void changeLogShowsThePageOfTheTheme() {
        // The saved theme chooses which page the change log shows. With theme 3 it is
        // ERROR_PAGE_HTML_2.
        AppUtils.saveTheme(3);
        PreferencesActivity activity = startSettings();
        click(activity, "change_log");
        assertEquals(AppConstants.ERROR_PAGE_HTML_2, page(dialog(activity)));
    }

    @Test
    public void thumbnailQualityIsStored() {
        PreferencesActivity activity = startSettings();
        click(activity, "thumbnail");
        MaterialDialog dialog = dialog(activity);
        // Before any choice, index 3 is preselected.
        assertEquals(3, dialog.getSelectedIndex());
        choose(dialog, 1);
        // The chosen index is stored as a string, and getThumbnailQuality parses it back. Choosing
        // index 1 stores "1" and reads back 1.
        assertEquals("1", PrefManager.pref.getString("Thumbnail Quality For Picasa", null));
        assertEquals(1, PrefUtils.getThumbnailQuality());
    }

    @Test
    public void notificationChoiceKeepsExactlyOneFlag() {
        PreferencesActivity activity = startSettings();
        click(activity, "notify");
        MaterialDialog dialog = dialog(activity);
        assertEquals(0, dialog.getSelectedIndex());
        // Index 2 turns on the "No notification" flag.
        choose(dialog, 2);
        assertTrue(PrefManager.pref.getBoolean("No notification", false));

        click(activity, "notify");
        dialog = dialog(activity);
        assertEquals(2, dialog.getSelectedIndex());
        choose(dialog, 1);
        // Choosing index 1 clears the other two flags and sets the flagship one, so exactly one
        // flag is true. Its key ends in a space and must be matched exactly.
        assertFalse(PrefManager.pref.getBoolean("No notification", true));
        assertFalse(PrefManager.pref.getBoolean("NotificationData All Devices", true));
        assertTrue(PrefManager.pref.getBoolean("NotificationData Flagship ", false));
    }

    @Test
    public void appThemeIsSavedAndTheMainScreenRestartsThroughTheSplash() {
        // Sets the main screen up as a repeat launch with low counters, before it is started.
        launchedBefore(1, 1);
        MainActivity main = startMain();
        // settingsSection is a static reference to the drawer's settings row. Clicking it starts
        // settings for a result with request code 100.
        MainActivity.settingsSection.getView().performClick();
        idle();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(100, toSettings.requestCode);
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class, toSettings.intent).setup().get();
        idle();
        click(activity, "app_themes");
        choose(dialog(activity), 2);
        assertEquals(2, PrefManager.pref.getInt(AppConstants.PREF_THEME, 0));
        assertTrue(AppUtils.isMinimalDarkTheme());
        // Choosing a theme saves it and finishes the settings activity at once.
        assertTrue(activity.isFinishing());

        // Hands the settings result back to the main screen. The main screen then finishes and
        // starts SplashActivity, so the app restarts in the new theme.
        shadowOf(main).receiveResult(toSettings.intent, shadowOf(activity).getResultCode(), null);
        assertTrue(main.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAfterAThemeChangeAsksForTheRestart() {
        // Marks the theme as changed before settings opens, so back takes the restart path.
        AppUtils.setThemeChanged(true);
        PreferencesActivity activity = startSettings();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // On back, settings finishes with result code 95 and resets THEME_PREFERENCE_KEY to false.
        assertEquals(95, shadowOf(activity).getResultCode());
        assertFalse(PrefManager.pref.getBoolean(AppConstants.THEME_PREFERENCE_KEY, true));
    }

    @Test
    public void rateOpensTheProStorePage() {
        PreferencesActivity activity = startSettings();
        click(activity, "rate");
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The rate entry opens the store page by an ACTION_VIEW intent with this exact URI.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.walloidpro"), store.getData());
    }

    @Test
    public void widgetShortcutAboutAndMuzeiSettingsOpenTheirScreens() {
        PreferencesActivity activity = startSettings();
        click(activity, "widget_shortcut");
        // Each click records one started activity, and reading them in order ties each intent to
        // its entry.
        assertEquals(RandomWidgetAdder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "about");
        assertEquals(About.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, "pribevan_settings");
        assertEquals(PribevanSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a Category with the given id, name and category name. The thumbnail URL is made from
     * the id.
     */
    private static Category album(String id, String name, String categoryName) {
        Category album = new Category();
        album.setId(id);
        album.setName(name);
        album.setCategoryName(categoryName);
        album.setThumbnailUrl("https://lh3.example/t/" + id + ".jpg");
        return album;
    }

    @Test
    public void widgetSourcesAreChosenByTheCategoryTheReadersCompare() {
        // Three albums: two share the category "Nature" and one is in "Space".
        AppController.getInstance().getSessionManager().saveAlbums(Arrays.asList(
                album("1", "S*Nature_Mountains-hot", "Nature"), album("2", "S*Nature_Forests", "Nature"),
                album("3", "C*Space_Stars", "Space")));
        PreferencesActivity activity = startSettings();
        click(activity, "widget_pribevan_settings");
        // toolbar is a static field of PreferencesActivity, and opening the entry sets its title.
        assertEquals("Widget and Muzei Settings", PreferencesActivity.toolbar.getTitle().toString());
        ListView list = shown(activity).getView().findViewById(R.id.list11);
        ListAdapter adapter = list.getAdapter();
        List<Object> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        assertEquals("Favourites", rows.get(0));
        // The rows are "Favourites" followed by one per category, so the two "Nature" albums make
        // a single row: 1 + 2 = 3.
        assertEquals(3, rows.size());
        // The row is found by its text, not by an assumed position.
        int nature = rows.indexOf("Nature");
        // The last argument is the row id; the test passes the position.
        list.performItemClick(adapter.getView(nature, null, list), nature, nature);
        assertEquals(Collections.singletonList("Nature"), PrefUtils.getWidgetSelection());
        // A second tap on the same row removes the category from the selection, so taps toggle it.
        list.performItemClick(adapter.getView(nature, null, list), nature, nature);
        assertFalse(PrefUtils.containsWidgetSelection("Nature"));
    }

    @Test
    public void widgetSourcesWithNoAlbumsStillOfferFavourites() {
        AppController.getInstance().getSessionManager().saveAlbums(new ArrayList<>());
        PreferencesActivity activity = startSettings();
        click(activity, "widget_pribevan_settings");
        ListView list = shown(activity).getView().findViewById(R.id.list11);
        // With no albums saved, the list still holds the single "Favourites" row.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(Collections.singletonList("Favourites"), PrefUtils.getWidgetSelection());
    }

    @Test
    public void findUsShowsTheLinksAndBackReturnsToTheList() {
        PreferencesActivity activity = startSettings();
        click(activity, "find_us");
        Fragment findUs = shown(activity);
        assertTrue(findUs instanceof FindUsFragment);
        // The find-us fragment's root view is itself a TextView, and its text includes the support
        // address.
        assertTrue(((TextView) findUs.getView()).getText().toString().contains("support@mail.example"));
        // Back on a sub-screen returns to the settings list instead of finishing the activity.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof PreferencesActivity.SettingsFragment);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void widgetClickCountIsTheEntrysSummary() {
        PrefUtils.incrementWidgetClickCount();
        PrefUtils.incrementWidgetClickCount();
        PreferencesActivity activity = startSettings();
        Preference count = ((PreferenceFragment) shown(activity)).findPreference("widget_click_count");
        // The summary is built from the click count when settings start: two increments give
        // "Count : 2".
        assertEquals("Count : 2", count.getSummary());
    }

    @Test
    public void tenthTapOnTheAnalyticsBoxCopiesTheDeviceId() {
        // Writes ANDROID_ID into Robolectric's secure settings so the value copied can be checked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PreferencesActivity activity = startSettings();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Nine taps (1 to 9) must leave the clipboard empty.
        for (int tap = 1; tap < 10; tap++) {
            click(activity, "cbp_analytics");
        }
        assertFalse(clipboard.hasPrimaryClip());
        // The tenth tap copies the device id onto the clipboard.
        click(activity, "cbp_analytics");
        assertEquals("0123456789abcdef", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- About ----

    private static About startAbout() {
        PreferencesActivity settings = startSettings();
        click(settings, "about");
        // About is started with the intent that settings recorded, so it runs exactly as launched
        // from the list.
        About about = Robolectric.buildActivity(About.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        idle();
        return about;
    }

    private static MaterialDialog tap(About about, int button) {
        // Clicks an About button and returns its dialog under "tag", or null if none was shown.
        about.findViewById(button).performClick();
        idle();
        return dialog(about);
    }

    @Test
    public void aboutButtonsShowTheirPages() {
        About about = startAbout();
        assertEquals("Version 5.2", ((TextView) about.findViewById(R.id.textView5)).getText().toString());
        // Each page button loads its own HTML constant into the dialog's WebView.
        assertEquals(AppConstants.ERROR_PAGE_HTML_3, page(tap(about, R.id.bCredits)));
        assertEquals(AppConstants.ERROR_PAGE_HTML_4, page(tap(about, R.id.bLicences)));
        assertEquals(AppConstants.ERROR_PAGE_HTML_5, page(tap(about, R.id.bPrivacyPolicy)));
        assertEquals(AppConstants.ERROR_PAGE_HTML_6, page(tap(about, R.id.bTrademarks)));
        MaterialDialog disclaimer = tap(about, R.id.bDisclaimer);
        assertEquals("Disclaimer", disclaimer.getTitleView().getText().toString());
        MaterialDialog dmca = tap(about, R.id.bDMCA);
        TextView email = dmca.getCustomView().findViewById(R.id.tv_email);
        // trim() allows for whitespace around the email line.
        assertEquals("Email: dmca@contact.example", email.getText().toString().trim());
        TextView line1 = dmca.getCustomView().findViewById(R.id.line1);
        // The DMCA dialog sets line1 in bold.
        assertEquals(Typeface.BOLD, line1.getTypeface().getStyle());
    }

    @Test
    public void creditsAndLicenceLinksWithoutAHostLeaveTheDialog() {
        About about = startAbout();
        for (int button : new int[]{R.id.bCredits, R.id.bLicences}) {
            MaterialDialog dialog = tap(about, button);
            WebView webView = dialog.getCustomView().findViewById(R.id.webview);
            // A mailto link has no host. The page's WebViewClient returns true for it, so the
            // WebView does not load the link and an intent carrying its URI is started instead.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:dmca@contact.example"));
            Intent mail = shadowOf(about).getNextStartedActivity();
            assertEquals(Uri.parse("mailto:dmca@contact.example"), mail.getData());
        }
    }

    // ---- the dialog SplashActivity shows ----

    // A failed load in the page shown, of the page itself or of one of its images
    private static void failLoad(WebView webView, boolean mainFrame) {
        // mainFrame selects both the URL and isForMainFrame, standing for either the page itself
        // or one of its images.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(mainFrame ? "https://docs.example/walloid/" : "https://cdn.example/m.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        // Calls the client's onReceivedError directly, as the WebView would on a failed load.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
    }

    @Test
    public void splashAnnouncementKeepsItsPageWhenOnlyAnImageFails() {
        // A page with text and one image, so the failure of an image can be told apart from the
        // failure of the whole page.
        String page = "<p>Maintenance tonight</p><img src=https://cdn.example/m.png>";
        // the page an earlier launch fetched and activated
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.firebase.remoteconfig", 0).edit()
                .putString("active", "{\"remote_config_splash_screen_announcements\":\"" + page + "\"}").commit();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            MaterialDialog dialog = dialog(splash, SplashActivity.TAG);
            WebView webView = dialog.getCustomView().findViewById(R.id.webview);
            assertEquals(page, page(dialog));
            // A failed image leaves the announcement page as it is.
            failLoad(webView, false);
            assertEquals(page, page(dialog));
            // A failed main frame replaces the page with one holding the error_occur_try_again
            // text.
            failLoad(webView, true);
            assertTrue(page(dialog).contains(splash.getString(R.string.error_occur_try_again)));
        } finally {
            // The splash puts the activated page into this static field, so the default name is
            // restored for later tests.
            AppConstants.SPLASH_ANNOUNCEMENTS_PAGE = "splash_screen_announcements.html";
        }
    }

    // ---- the dialogs MainActivity shows ----

    private static SharedPreferences launches() {
        Context app = RuntimeEnvironment.getApplication();
        // The preferences file named after the package, which holds the launch counters.
        return app.getSharedPreferences(app.getPackageName(), 0);
    }

    // A launch after the first one of this version: no upgrade, and the launch is counted
    private static void launchedBefore(int rateCount, int shareCount) {
        // Stores version_number 52 in "myapp" so this launch does not count as an upgrade.
        RuntimeEnvironment.getApplication().getSharedPreferences("myapp", 0).edit().putInt("version_number", 52).commit();
        // Sets the counters before a launch. Each main start raises them by one, so a rate count
        // of 3 becomes 4 on the first start and 5 on the second.
        launches().edit().putInt("app_opened_count", rateCount).putInt("app_opened_count_share", shareCount).commit();
        // Resets the static time in AppController, so every test starts from the same value.
        AppController.getInstance().lastConfigChangeTime = 0;
    }

    private static MainActivity startMain() {
        // a device names its network types; Robolectric's default networks have no names
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives each default network a type name: "WIFI" for the wifi type and "MOBILE" for all
        // others.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName", network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
        // the stock albums the splash saved; without them the home list goes back to the splash
        AppController.getInstance().getSessionManager().saveStockRomAlbums(Collections.singletonList(album("1", "S*Google_Pixel", "Google")));
        // setup() runs the whole start-up, so any dialog the main screen opens is already added
        // once idle() returns.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        idle();
        return main;
    }

    @Test
    public void whatsNewShowsOnceAfterAnInstall() {
        MainActivity first = startMain();
        // A fresh install shows ERROR_PAGE_HTML_1 under "tag". A second start shows nothing there,
        // so it appears once.
        assertEquals(AppConstants.ERROR_PAGE_HTML_1, page(dialog(first)));
        assertNull(dialog(startMain()));
    }

    @Test
    public void announcementShowsWhenTheConfigSetsAPage() {
        launchedBefore(1, 1);
        // Setting the page constant to HTML makes the main screen show it. The finally puts back
        // the default name.
        AppConstants.ANNOUNCEMENTS_PRO_PAGE = "<p>New walls every Friday</p>";
        try {
            assertEquals("<p>New walls every Friday</p>", page(dialog(startMain())));
        } finally {
            AppConstants.ANNOUNCEMENTS_PRO_PAGE = "announcements_pro.html";
        }
        // With the default name back, a later start shows no announcement dialog.
        assertNull(dialog(startMain()));
    }

    @Test
    public void ratePromptOnTheFifthLaunchOpensTheStoreOrWaits() {
        launchedBefore(3, 1);
        // From 3, the first start brings the count to 4, with no prompt. The second brings it to 5
        // and shows "rate".
        assertNull(dialog(startMain(), "rate"));
        MaterialDialog rate = dialog(startMain(), "rate");
        press(rate, DialogAction.POSITIVE);
        // Positive opens the store page with the same URI as the settings rate entry.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.walloidpro"), nextStarted().getData());

        launchedBefore(4, 1);
        rate = dialog(startMain(), "rate");
        // Clears the recorded intents, so a null after pressing neutral proves that nothing was
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        press(rate, DialogAction.NEUTRAL);
        // Neutral resets the rate counter to 0 instead of opening the store.
        assertEquals(0, launches().getInt("app_opened_count", -1));
        assertNull(nextStarted());
    }

    @Test
    public void sharePromptOnTheSeventhLaunchShares() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo shareApp = new ResolveInfo();
        shareApp.activityInfo = new ActivityInfo();
        shareApp.activityInfo.packageName = "com.example.share";
        shareApp.activityInfo.name = "Share";
        // Registers one app that handles plain-text ACTION_SEND.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, shareApp);
        // A share count of 6 becomes 7 on this start, which shows the "share" prompt.
        launchedBefore(1, 6);
        MainActivity main = startMain();
        press(dialog(main, "share"), DialogAction.POSITIVE);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent carrying the pro share text.
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.shareactionprovidertextPro), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void refusedStorageOpensTheAppSettingsOrAsksAgain() {
        launchedBefore(1, 1);
        String[] read = {Manifest.permission.READ_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        MainActivity main = startMain();
        // A denied storage request with code 124. With no rationale to show, negative opens this
        // app's details in system settings.
        main.onRequestPermissionsResult(124, read, denied);
        idle();
        press(dialog(main), DialogAction.NEGATIVE);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.velneria.walloidpro", settings.getDataString());

        // Once a rationale is due, negative asks again, which shows up as a permission-request
        // intent with code 124.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        main.onRequestPermissionsResult(124, read, denied);
        idle();
        press(dialog(main), DialogAction.NEGATIVE);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(124, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void crackCheckKeepsThisPackageRunning() {
        launchedBefore(1, 1);
        // Sets both the crack-check status and CRACK_KEY before the start.
        PrefUtils.setCrackCheckStatus(true);
        PrefManager.pref.edit().putBoolean(AppConstants.CRACK_KEY, true).commit();
        MainActivity main = startMain();
        assertNull(dialog(main));
        // With these set, the main screen shows no dialog and does not finish.
        assertFalse(main.isFinishing());
    }
}

