/*
 * Runs the app's main screen inside a navigation drawer. init restores saved state, applies the
 * theme and reads the launch intent and the session's album lists. It then runs the
 * version-upgrade tasks and builds either the full set of drawer sections or a single offline
 * section. The handlers of the full set share one NoInternetFragment. Static section fields and
 * several SharedPreferences keys (the current-fragment marker, launch counters, stored version)
 * are shared state read by the static helpers, the badge refresh and the back-stack listener.
 * Dialog callbacks feed back into those counters, open the store page, or restart through
 * SplashActivity.
 */
package com.velneria.walloidpro.havan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;

import com.afollestad.materialdialogs.MaterialDialog;
import app.state.bundle.saving.InstanceStateHelper;
import app.config.AppConstants;
import app.ui.browse.CategoryListFragment;
import app.ui.browse.FilteredCategoryListFragment;
import app.ui.browse.NoInternetFragment;
import app.ui.browse.WallpaperGridFragment;
import app.grid.GridFragment;
import app.prefs.PrefManager;
import app.ui.IntroHandler;
import app.ui.CustomRomHandler;
import app.ui.DownloadsHandler;
import app.ui.FavouriteNavigationListener;
import app.ui.HelpHandler;
import app.ui.HomeSectionHandler;
import app.ui.MaterialWallsHandler;
import app.ui.PribevanHistoryHandler;
import app.ui.ExitHandler;
import app.ui.SystemSettingsHandler;
import app.ui.WifiSettingsHandler;
import app.ui.NotificationHandler;
import app.ui.NotificationSectionHandler;
import app.ui.OfflineModeHandler;
import app.ui.SetWallHistoryHandler;
import app.ui.PreferencesHandler;
import app.ui.TagsHandler;
import app.ui.WidgetHistoryHandler;
import app.dialog.WebContentDialog;
import app.dialog.CrackAppDialog;
import app.dialog.MarkerInterface;
import app.dialog.EmptyCallback;
import app.dialog.PermissionDeniedDialog;
import app.dialog.ThumbnailQualityDialog;
import app.dialog.RateReminderDialog;
import app.dialog.ShareReminderDialog;
import app.dialog.ChangeLogDialog;

import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import drawer.material.navigation.elements.listeners.DrawerCallbacks;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.util.MaterialDrawerLayout;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the drawer, back-stack, dialog and permission listener interfaces, so the dialogs and
 * the drawer report their results directly to this activity.
 */
public class MainActivity extends MaterialNavigationDrawer implements DrawerCallbacks, MarkerInterface, FragmentManager.OnBackStackChangedListener, RateReminderDialog.RateReminderListener, ShareReminderDialog.ShareReminderListener, EmptyCallback, DrawerLayout.DrawerListener, PermissionDeniedDialog.PermissionDeniedListener, ThumbnailQualityDialog.ThumbnailQualityDialogListener {
    /**
     * Log tag passed to PrefManager.PrefUtils.logDebug, for example by switchFragment and init.
     */
    public static String TAG = MainActivity.class.getSimpleName();
    /**
     * In-memory copy of "app_opened_count" in the package-named preferences. init increments it on
     * each counted launch, while handleVersionUpgrade and onRateNeutral set it back to 0. A value
     * of exactly 5 shows the rate dialog, and any multiple of 3 refreshes thumbnails.
     */
    public int appOpenedCount;
    /**
     * In-memory copy of "app_opened_count_share". It is counted alongside appOpenedCount, but
     * onShareNeutral resets it separately, and a value of exactly 7 shows the share dialog.
     */
    public int appOpenedCountShare;
    /**
     * Assigned in init, which then sets its background colour from the active theme.
     */
    public RelativeLayout rootLayout;
    /**
     * The sections and fragment are static, so they are replaced each time init() builds the drawer
     * and outlive a single activity instance.
     */
    public static CategoryListFragment mainFragment;
    /**
     * Set in onCreateOptionsMenu from the share menu item and given a plain-text share intent
     * there.
     */
    public ShareActionProvider mShareActionProvider;
    /**
     * Static, so it holds the section from the latest init. onBackStackChanged reselects it
     * whenever the back stack empties, but only outside offline mode.
     */
    public static MaterialSection homeSection;
    public static MaterialSection collectionsSection;
    public static MaterialSection helpSection;
    public static MaterialSection tagsSection;
    public static MaterialSection favoritesSection;
    public static MaterialSection widgetHistorySection;
    /**
     * onSectionSelected compares against this field, together with the widget history, favorites
     * and notification sections, to decide whether to keep the current-fragment marker.
     */
    public static MaterialSection downloadsSection;
    /**
     * Built only when the activity was opened from a notification that carries an album or a tag.
     * When present, it is added above the first subheader.
     */
    public static MaterialSection notificationSection;
    public static MaterialSection materialWallsSection;
    /**
     * Added to the drawer only while ads are enabled and GO_PRO_SECTION is set.
     */
    public static MaterialSection aboutSection;
    /**
     * Created on both init paths: it goes in the general group when online, and as a bottom
     * section in offline mode. onBackPressed unselects it, so it must be assigned before a back
     * press.
     */
    public static MaterialSection settingsSection;
    public static MaterialSection pribevanHistorySection;
    public static MaterialSection setWallHistorySection;
    /**
     * Filled from the "TAGS" intent extra. It is null when the extra is absent.
     */
    public List<Category> tagsFromIntent;
    /**
     * Stock albums from the session manager. showHomeFragment passes this list to the home
     * CategoryListFragment under the "TEMP" key.
     */
    public List<Category> allCategories;
    public List<Category> recentCategories;
    public List<Category> featuredCategories;
    /**
     * Boxed copy of the "OFFLINE" intent extra, which defaults to false. It chooses between the
     * full drawer and the single offline section in init.
     */
    public Boolean offlineRequested;
    /**
     * From the "notificationTagAlbum" extra. It is handed to the tag fragment under the "Exp" key
     * when a notification tag is present.
     */
    public List<Category> notificationTagAlbums;
    /**
     * When non-null, init takes the notification-album path. A notification tag is only considered
     * when this is null.
     */
    public static String notificationAlbumId;
    public Category notificationAlbum;
    public static String notificationTag;
    /**
     * Set true only on the offline path of init. It then disables the network dialog in onStart,
     * the storage request at the end of init and the home reselection on an empty back stack, and
     * it makes a granted permission restart the app.
     */
    public boolean offlineMode = false;
    /**
     * Passed empty to the main fragment as the "OEM" argument.
     */
    public ArrayList<String> oemList = new ArrayList<>();
    /**
     * Dismissed in onPause whenever it is non-null.
     */
    public AlertDialog permissionDialog;
    /**
     * Set by onRequestPermissionsResult when READ_EXTERNAL_STORAGE is denied. onPermissionDenied
     * reads it to choose between the app's settings screen and a new permission request.
     */
    public boolean storagePermissionPermanentlyDenied;
    /**
     * The three showcase flags are set true by handleVersionUpgrade, which also writes them to the
     * package-named preferences.
     */
    public static boolean showcaseSliderFlag = false;
    public static boolean showcaseDownloadSliderFlag = false;
    public static boolean showcaseOfflineSliderFlag = false;

    static {
        // reads the announcement flag once when the class is loaded
        PrefManager.pref.getBoolean("ANNOUNCEMENT_STATUS", false);
    }

    private boolean isTablet() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            // large landscape screens are handled like phones
        }
        return false;
    }

    public MainActivity() {
    }

    /**
     * Static bridge for code holding an activity reference. It returns true when frag is already
     * the stored current fragment, and false after storing frag as the new one.
     */
    public static boolean switchFragment(MainActivity activity, String frag) {
        return activity.switchFragment(frag);
    }

    public static boolean isTablet(MainActivity activity) {
        return activity.isTablet();
    }

    /**
     * Tracks an event on every call, but shows ChangeLogDialog only while KEY_SHOW_WHATS_NEW is
     * true (default true). It then stores false, so later calls log the event without showing the
     * dialog. Exceptions are sent to Crashlytics and printed only when debug logging is on.
     */
    public final void showWhatsNewDialog() {
        try {
            PrefManager.PrefUtils.trackEvent("Whats New Dialog", "MaterialNavigationDrawer", "Whats New",
                    "NavDraw", this);
            if (PrefManager.pref.getBoolean(AppConstants.KEY_SHOW_WHATS_NEW, true)) {

                ChangeLogDialog dialog = new ChangeLogDialog();
                dialog.show(getFragmentManager(), "tag");
                // Replaces the shared static editor on PrefManager before writing, rather than
                // using a local one.
                PrefManager.editor = PrefManager.pref.edit();
                PrefManager.editor.putBoolean(AppConstants.KEY_SHOW_WHATS_NEW, false);
                PrefManager.editor.apply();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the versionCode stored under "version_number" in the "myapp" preferences with the
     * installed one. For example, stored 12 and installed 15 shows What's New, runs the migrations
     * (12 < 14 <= 15), resets the counters and stores 15. On a fresh install the stored value
     * defaults to 0, so any positive versionCode counts as an upgrade. The migrations then run
     * whenever that versionCode is 14 or more.
     */
    public final void handleVersionUpgrade() {
        try {
            // check for first time preference
            SharedPreferences prefs = getSharedPreferences("myapp", Context.MODE_PRIVATE);
            int versionFromPrefs = prefs.getInt("version_number", 0);
            //get current version number
            int version_number = 0;
            try {
                // If the lookup throws, version_number stays 0. The check 0 > stored is then
                // false, so the whole upgrade block is skipped for this launch.
                version_number = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (Exception e) {
            }

            // Each announcement dialog appears when its page text is non-empty, differs from its
            // default file name and differs from the error text. This check runs on every call,
            // not only on upgrades.
            if (!AppConstants.ANNOUNCEMENTS_PRO_PAGE.equals("") && !AppConstants.ANNOUNCEMENTS_PRO_PAGE.equals("announcements_pro.html") && !AppConstants.ANNOUNCEMENTS_PRO_PAGE.equals("Oops! Error Occurred. Please Try Again later")) {
                WebContentDialog dialog = new WebContentDialog();
                dialog.show(getFragmentManager(), "tag");

            }

            if (!AppConstants.ANNOUNCEMENTS_PAGE.equals("") && !AppConstants.ANNOUNCEMENTS_PAGE.equals("announcements.html") && !AppConstants.ANNOUNCEMENTS_PAGE.equals("Oops! Error Occurred. Please Try Again later")) {
                WebContentDialog dialog = new WebContentDialog();
                dialog.show(getFragmentManager(), "tag");

            }
            // Worked case: stored 14 and installed 14 gives false, so nothing below runs and no
            // preference is written.
            if (version_number > versionFromPrefs) {
                PrefManager.PrefUtils.logInfo("SHOW WHATS NEW DIALOG", "MY TASK IS CALLED");
                showWhatsNewDialog();

                // Migrations run once, on the upgrade that reaches or passes versionCode 14.
                if (versionFromPrefs < 14 && version_number >= 14) {
                    PrefManager.PrefUtils.migrateWidgetHistory();
                    AppUtils.migrateSetWallHistory();
                    PrefManager.PrefUtils.migratePribevanHistory();
                    AppUtils.migrateFavorites();

                }

                // Setting the flags lets the slider showcases appear again after an upgrade. They
                // are also written to preferences below.
                MainActivity.showcaseSliderFlag = true;
                MainActivity.showcaseDownloadSliderFlag = true;
                MainActivity.showcaseOfflineSliderFlag = true;

                SharedPreferences.Editor editor = prefs.edit();
                SharedPreferences prefApps = MainActivity.this.getSharedPreferences(
                        getPackageName(), Context.MODE_PRIVATE);
                // The stored counts are read and then replaced by 0, so after an upgrade both
                // counters start from zero. init, which runs this method before it counts, then
                // increments them to 1 on the same launch.
                appOpenedCount = prefApps.getInt("app_opened_count", 1);
                appOpenedCount = 0;
                appOpenedCountShare = prefApps.getInt("app_opened_count_share", 1);
                appOpenedCountShare = 0;
                prefApps.edit()
                        .putInt("app_opened_count", appOpenedCount).apply();
                prefApps.edit().putInt(
                        "app_opened_count_share", appOpenedCountShare).apply();
                prefApps.edit()
                        .putBoolean("showcaseflag_slider", showcaseSliderFlag)
                        .apply();
                prefApps.edit()
                        .putBoolean("showcaseflag_downloadslider", showcaseDownloadSliderFlag)
                        .apply();
                prefApps.edit()
                        .putBoolean("showcaseflag_offlineslider", showcaseOfflineSliderFlag)
                        .apply();

                // The version is written last with a synchronous commit. If any earlier step
                // throws, the catch skips this write, and the upgrade block runs again on the next
                // launch.
                editor.putInt("version_number", version_number);
                editor.commit();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This reads the static sections assigned in init() on the non-offline path. They must be set
     * before it is called, both here and when the drawer opens.
     */
    public final void updateDrawerBadges() {
        // Each badge is read fresh from its store on every call. This method runs at the end of
        // init and again from onDrawerOpened.
        pribevanHistorySection.setBadgeCount(AppUtils.getPribevanHistoryCount());
        setWallHistorySection.setBadgeCount(PrefManager.PrefUtils.getSetWallHistoryCount());

        widgetHistorySection.setBadgeCount(PrefManager.PrefUtils.getWidgetHistoryCount());
        List<?> favorites = AppUtils.getFavourites();
        // A null favourites list gives a badge of 0 instead of throwing.
        favoritesSection.setBadgeCount(favorites == null ? 0 : favorites.size());

        // one less while the pending download file is present
        int lastDownloadedWallpaper = AppController.getInstance().getSessionManager().getWallpaperCount();
        // Example: a count of 3 with the set-wallpaper cache directory present gives a badge of 2.
        // A count of 0 is left at 0 even when the directory exists, so the badge never goes
        // negative.
        if (lastDownloadedWallpaper != 0) {
            if (AppController.getInstance().getSessionManager().getSetWallCacheDir().exists()) {
                lastDownloadedWallpaper--;
            }
        }
        downloadsSection.setBadgeCount(lastDownloadedWallpaper);
    }

    /**
     * Chooses the theme style by checking light, minimal light, minimal dark and dark in that
     * order, and the first match wins. If none matches, no style is set and no theme event is
     * tracked.
     */
    @Override
    public void b(Bundle savedInstanceState) {
        PrefManager.PrefUtils.logDebug("MainActivity",
                "savedInstanceState: " + savedInstanceState);
        if (AppUtils.isLightTheme()) {
            PrefManager.PrefUtils.trackEvent("Light Theme User", "MainActivity", "myTheme",
                    "Theme Setting", this);
            setTheme(R.style.MyLightTheme);
        } else if (AppUtils.isMinimalLightTheme()) {
            PrefManager.PrefUtils.trackEvent("Minimal Light Theme User", "MainActivity", "myTheme",
                    "Theme Setting", this);
            setTheme(R.style.MyMinimalLightTheme);
        } else if (AppUtils.isMinimalDarkTheme()) {
            PrefManager.PrefUtils.trackEvent("Minimal Dark Theme User", "MainActivity", "myTheme",
                    "Theme Setting", this);
            setTheme(R.style.MyMinimalDarkTheme);
        } else if (AppUtils.isDarkTheme()) {
            PrefManager.PrefUtils.trackEvent("Dark Theme User", "MainActivity", "myTheme",
                    "Theme Setting", this);
            setTheme(R.style.MyDarkTheme);
        }
    }

    /**
     * Compares frag with the stored "currentFragment" value (default "Nothing"), ignoring case. If
     * they match, it writes nothing and returns true. Otherwise it commits frag synchronously and
     * returns false. Example: with "NotificationFragment" stored, calling with
     * "notificationfragment" returns true. Callers pass "Nothing" to clear the marker.
     */
    public final boolean switchFragment(String frag) {
        PrefManager.PrefUtils.logDebug(TAG,
                "Old Fragment=" + PrefManager.pref.getString("currentFragment", "Nothing") + " New Fragment=" + frag);
        if (PrefManager.pref.getString("currentFragment", "Nothing")
                .equalsIgnoreCase(frag)) {
            return true;
        } else {
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putString("currentFragment", frag);
            PrefManager.editor.commit();
            return false;
        }
    }

    /**
     * With reset true, it first closes the drawer, sets the home title and unselects sections. In
     * every case it clears the back stack and puts a new CategoryListFragment of the stock albums,
     * tagged THEME_STOCK, into the frame container. Any exception is sent to Crashlytics.
     */
    public void showHomeFragment(boolean reset) {
        try {
            if (reset) {
                // first, close the drawer
                MaterialDrawerLayout mDrawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                RelativeLayout mDrawerList = (RelativeLayout) findViewById(R.id.drawer);

                this.isTablet();
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }

                // then, show the first section's title and unselect all others.
                List<MaterialSection> sections = this.getSectionList();
                this.getToolbar().setTitle(
                        getResources().getString(R.string.section1));

                // Starts at index 1, so the first section in the list keeps its selection state.
                for (int i = 1; i < sections.size(); i++) {
                    sections.get(i).unselect();
                }
            }
            // load the category list

            final Fragment fragment = new CategoryListFragment();
            Bundle args = new Bundle();
            // The cast requires the session manager's list to be an ArrayList, because a Bundle
            // stores parcelable lists as ArrayList.
            args.putParcelableArrayList("TEMP", (ArrayList<Category>) allCategories);
            args.putString("TYPE",
                    AppConstants.THEME_STOCK);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every entry, so the
            // new fragment becomes the root. Emptying the stack also triggers onBackStackChanged,
            // which reselects the home section.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // commitAllowingStateLoss lets this run after the activity state has been saved, when
            // a plain commit would throw.
            fragmentTransaction.replace(
                    R.id.frame_container,
                    fragment,
                    AppConstants.THEME_STOCK)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Restores saved fields first, so everything later in init sees the restored values.
        InstanceStateHelper.restoreInstanceState(this, savedInstanceState);
        PrefManager.PrefUtils.trackEvent("MainActivity", "MainActivity", "MainActivity", "MainActivity", this);
        try {
            // Only whether a registration id exists is logged, not the id itself.
            String firebaseRegId = AppUtils.getRegistrationId();
            PrefManager.PrefUtils.logDebug(TAG, "Firebase reg id available: " + (firebaseRegId != null));
            rootLayout = h;

            // Uses the same theme order as b, so the background and toolbar popup theme match the
            // style chosen there.
            if (AppUtils.isLightTheme()) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpTheme);
            } else if (AppUtils.isMinimalLightTheme()) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            } else if (AppUtils.isMinimalDarkTheme()) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            } else if (AppUtils.isDarkTheme()) {
                rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            }
            FacebookSdk.sdkInitialize(getApplicationContext());
            String packageName = getPackageName();
            PrefManager.PrefUtils.logDebug(TAG, "Package Name: " + packageName);
            // CrackAppDialog appears only when all three hold: the check is enabled, the package
            // name equals that exact literal, and the license check reports invalid.
            if (PrefManager.PrefUtils.isCrackCheckEnabled() && packageName.equals("com.velneria.walloid") && AppUtils.isLicenseInvalid()) {
                PrefManager.PrefUtils.logDebug(TAG, "App is cracked");
                CrackAppDialog crackedDialog = new CrackAppDialog();
                crackedDialog.show(getFragmentManager(), "tag");
            }

            // This transaction is committed only on the notification-tag path when there is no
            // connection.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Registers onBackStackChanged, which restores the home title and selection whenever
            // the stack empties.
            fragmentManager.addOnBackStackChangedListener(this);

            Intent intent = getIntent();
            // Each getParcelable and getString extra below is null when the launching intent does
            // not carry it.
            tagsFromIntent = intent.getParcelableArrayListExtra("TAGS");
            allCategories = AppController.getInstance().getSessionManager().getStockRomAlbums();
            recentCategories = AppController.getInstance().getSessionManager().getCustomRomAlbums();
            featuredCategories = AppController.getInstance().getSessionManager().getMaterialWalls();
            notificationTagAlbums = intent.getParcelableArrayListExtra("notificationTagAlbum");
            offlineRequested = intent.getBooleanExtra("OFFLINE", false);
            notificationAlbumId = intent.getStringExtra("notificationAlbumId");
            notificationAlbum = intent.getParcelableExtra("notificationAlbum");
            notificationTag = intent.getStringExtra("notificationTag");

            // These args (an empty OEM list and the stock type) become the arguments of
            // mainFragment, the fragment behind the home section.
            Bundle args = new Bundle();
            // One NoInternetFragment instance is shared by every section handler and by the tag
            // path, so each can compare it by identity with getCurrentFragment.
            final NoInternetFragment fragmentNoInternet = new NoInternetFragment();
            args.putStringArrayList("OEM",
                    oemList);
            args.putString("TYPE",
                    AppConstants.THEME_STOCK);
            mainFragment = new CategoryListFragment();
            // Passing false writes the XML defaults only if they have not been applied before, so
            // user choices are kept.
            PreferenceManager.setDefaultValues(this, R.xml.pref_settings,
                    false);

            mainFragment.setArguments(args);

            MaterialDrawerLayout mDrawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
            RelativeLayout mDrawerList = (RelativeLayout) findViewById(R.id.drawer);
            // Runs before the drawer is built, so the migrations and counter reset happen before
            // the badges and launch counting below read their data.
            handleVersionUpgrade();
            this.n();

            try {

                // remove the set-wallpaper cache left on storage
                final File setWallCacheDir = new File(AppController.getInstance().getSessionManager().getGalleryDir().getAbsolutePath() + "/.SetWallCache");
                PrefManager.PrefUtils.logInfo("mainAA", setWallCacheDir.getAbsolutePath());
                // If logging the cache-cleanup error itself throws IllegalStateException, init
                // returns here and the drawer is never built.
                if (setWallCacheDir.exists()) {
                    AppController.getInstance().getSessionManager().deleteRecursive(setWallCacheDir);
                }


            } catch (Exception e) {

                try {
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConstants.DEBUG_LOGGING) {
                        e.printStackTrace();
                    }
                } catch (IllegalStateException illegalStateException) {
                    illegalStateException.printStackTrace();
                    Crashlytics.getInstance().core.logException(illegalStateException);
                    return;
                }
            }


            try {

                this.addAccount(new MaterialAccount(getResources(), "", "", null, R.drawable.ic_nowpaper));

                // Created before the online/offline branch because both branches add this section.
                settingsSection = this.newSection(getResources().getString(R.string.action_settings), ContextCompat.getDrawable(this, R.drawable.ic_settings_black_24dp), new PreferencesHandler(this));


                // Unboxes offlineRequested, which getBooleanExtra has always set to true or false
                // by this point.
                if (!offlineRequested) {
                    // The album path builds a notification section only when the parcelable album
                    // is also present. With an id but no album, no notification section is created
                    // on this path.
                    if (notificationAlbumId != null) {

                        AppController.getInstance().getSessionManager();
                        PrefManager.PrefUtils.trackEvent("NotificationData Click", "NotificationData Click", "NotificationData Click", "Alex", this);

                        if (notificationAlbum != null) {

                            // Marks the notification fragment as current, so a later
                            // switchFragment("NotificationFragment") call returns true.
                            switchFragment("NotificationFragment");
                            String title = AppUtils.getAlbumTitle(notificationAlbum, 0, true, true);
                            WallpaperGridFragment albumFragment = WallpaperGridFragment.newAlbumInstance(notificationAlbum, false);
                            notificationSection = this.newSection(title, ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), albumFragment);
                            MainActivity.this.setThemeColors("#3F51B5", "#303F9F");


                            notificationSection.setOnClickListener(new NotificationHandler(this, fragmentNoInternet, albumFragment, title));
                        }

                    } else if (notificationTag != null) {
                        // Example: a notificationTag of "Foo" gives the title "Foo Devices".
                        switchFragment("NotificationFragment");
                        PrefManager.PrefUtils.logDebug("MainActivity",
                                "Entering the Else If part");
                        String title = notificationTag + " Devices";
                        FilteredCategoryListFragment tagFragment = new FilteredCategoryListFragment();
                        Bundle tagArgs = new Bundle();
                        tagArgs.putParcelableArrayList("Exp", (ArrayList<Category>) notificationTagAlbums);
                        tagArgs.putString("TYPE", "TAGS");
                        tagArgs.putString("BadgeName", notificationTag);
                        // ONLY_TAG false and TYPE "TAGS" are read by FilteredCategoryListFragment
                        // together with the tag albums and the badge name.
                        tagArgs.putBoolean("ONLY_TAG", false);
                        tagFragment.setArguments(tagArgs);
                        notificationSection = this.newSection(title, ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), tagFragment);
                        MainActivity.this.setThemeColors("#3F51B5", "#303F9F");
                        // Loads the home list without touching the drawer. When there is no
                        // connection, the transaction below then replaces it with the no-internet
                        // screen.
                        showHomeFragment(false);


                        // With no connection, the no-internet screen is shown and the tag section
                        // gets no click handler. The handler is attached only when the session
                        // manager reports a connection.
                        if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
                            if (fragmentNoInternet != this.getCurrentFragment()) {
                                fragmentTransaction.replace(
                                                R.id.frame_container, fragmentNoInternet,
                                                "NoInternet"

                                        ).
                                        commitAllowingStateLoss();
                            }


                        } else {
                            notificationSection.setOnClickListener(new NotificationSectionHandler(this, fragmentNoInternet, tagFragment, title));
                        }

                    }


                    // The home section shows mainFragment, and HomeSectionHandler receives the
                    // shared no-internet fragment for its click handling.
                    homeSection = this.newSection(getResources().getString(R.string.section1), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), mainFragment);

                    homeSection.setOnClickListener(new HomeSectionHandler(this, fragmentNoInternet));


                    // Every section is created here, but each is added below only if its
                    // AppConstants flag is set. The static fields are therefore set even for
                    // sections that never appear, which updateDrawerBadges relies on.
                    collectionsSection = this.newSection(getResources().getString(R.string.section2), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), new CustomRomHandler(this, fragmentNoInternet));

                    materialWallsSection = this.newSection(getString(R.string.material_walls_title), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), new MaterialWallsHandler(this, fragmentNoInternet));

                    tagsSection = this.newSection("Tags", ContextCompat.getDrawable(this, R.drawable.ic_drawer_promotions_24dp), new TagsHandler(this, fragmentNoInternet));

                    helpSection = this.newSection(getResources().getString(R.string.section3), ContextCompat.getDrawable(this, R.drawable.ic_help), new HelpHandler(this));

                    favoritesSection = this.newSection(getResources().getString(R.string.section4), ContextCompat.getDrawable(this, R.drawable.ic_favorites), new FavouriteNavigationListener(this, fragmentNoInternet));

                    widgetHistorySection = this.newSection(getResources().getString(R.string.widget_history), ContextCompat.getDrawable(this, R.drawable.q_ic_drawer_watch_history_normal), new WidgetHistoryHandler(this, fragmentNoInternet));

                    pribevanHistorySection = this.newSection(getResources().getString(R.string.pribevan_history), ContextCompat.getDrawable(this, R.drawable.ic_pribevan_logo), new PribevanHistoryHandler(this, fragmentNoInternet));

                    setWallHistorySection = this.newSection(getResources().getString(R.string.set_wall_history), ContextCompat.getDrawable(this, R.drawable.ic_done_all_white_48dp), new SetWallHistoryHandler(this, fragmentNoInternet));

                    downloadsSection = this.newSection(getResources().getString(R.string.downloads), ContextCompat.getDrawable(this, R.drawable.icon_download), new DownloadsHandler(this));

                    aboutSection = this.newSection(getResources().getString(R.string.cham_pos_resp), ContextCompat.getDrawable(this, R.drawable.ic_about_us), new IntroHandler(this));


                    // Added before the first subheader, so the notification section appears at the
                    // top of the drawer.
                    if (notificationAlbum != null || notificationTag != null) {
                        this.addSection(notificationSection);
                    }

                    this.addSubheader(getResources().getString(R.string.header1));

                    if (AppConstants.STOCK_ROM_WALLPAPERS_SECTION) {
                        this.addSection(homeSection);
                    }

                    if (AppConstants.CUSTOM_ROM_WALLPAPERS_SECTION) {
                        this.addSection(collectionsSection);
                    }

                    if (AppConstants.MATERIAL_WALLPAPERS_SECTION) {
                        this.addSection(materialWallsSection);
                    }


                    this.addDivisor();

                    // The about section and its extra divider appear only while ads are enabled.
                    if (!AppConstants.adsDisabled) {
                        if (AppConstants.GO_PRO_SECTION) {
                            this.addSection(aboutSection);
                        }
                        addDivisor();
                    }

                    if (AppConstants.TAGS_SECTION) {
                        this.addSection(tagsSection);
                    }

                    if (AppConstants.FAVOURITE_SECTION) {
                        this.addSection(favoritesSection);
                    }

                    if (AppConstants.DOWNLOAD_SECTION) {
                        this.addSection(downloadsSection);
                    }


                    this.addSubheader(getResources().getString(R.string.history_header));

                    if (AppConstants.WIDGET_HISTORY_SECTION) {
                        this.addSection(widgetHistorySection);
                    }

                    if (AppConstants.PRIBEVAN_HISTORY_SECTION) {
                        this.addSection(pribevanHistorySection);
                    }

                    if (AppConstants.SET_WALL_HISTORY_SECTION) {
                        this.addSection(setWallHistorySection);
                    }

                    this.addSubheader(getResources().getString(R.string.pref_header_general));

                    if (AppConstants.HELP_SECTION) {
                        this.addSection(helpSection);
                    }

                    if (AppConstants.SETTINGS_SECTION) {
                        this.addSection(settingsSection);
                    }

                    this.q();


                    // Lets onDrawerOpened refresh the badges. It is registered only on this online
                    // path, where the sections it reads have been assigned.
                    setDrawerListener(this);
                    updateDrawerBadges();
                    // Count launches for the rating and sharing dialogs
                    SharedPreferences prefApps = this.getSharedPreferences(
                            this.getPackageName(), Context.MODE_PRIVATE);
                    appOpenedCount = prefApps.getInt("app_opened_count", 1);
                    appOpenedCountShare = prefApps.getInt("app_opened_count_share", 1);
                    // Counting is skipped when AppController reports it is within 10000 ms of a
                    // configuration change, so a recreation right after one does not count as a
                    // launch. The stored values are still read above.
                    if (!((AppController) getApplication())
                            .isWithinMillisSinceConfigChange(10000)) {
                        appOpenedCount++;
                        // Written with commit, so the new count is on disk before the dialog
                        // checks below.
                        prefApps.edit()
                                .putInt("app_opened_count",
                                        appOpenedCount)
                                .commit();
                        appOpenedCountShare++;
                        prefApps.edit()
                                .putInt("app_opened_count_share",
                                        appOpenedCountShare)
                                .commit();
                    }
                    // The rate dialog fires only when the counter is exactly 5. The counter starts
                    // at a default of 1 and the first counted launch makes it 2, so the dialog
                    // appears on the fourth counted launch. After onRateNeutral() resets it to 0, the dialog
                    // appears again on the fifth counted launch.
                    if (appOpenedCount == 5) {

                        showRateDialog();
                    }
                    // The same rule applies to sharing at exactly 7. From the default of 1, this
                    // is the sixth counted launch. After onShareNeutral() resets it to 0, it is the seventh.
                    if (appOpenedCountShare == 7) {

                        showShareDialog();
                    }

                    // Example: counts of 3 and 6 refresh thumbnails. A count of 0, for example
                    // right after an upgrade reset on a launch that was not counted, also matches
                    // because 0 % 3 == 0.
                    if (appOpenedCount % 3 == 0) {
                        AppController.getInstance().getSessionManager().refreshThumbnail();

                    }


                } else {
                    // The offline path builds only the offline grid section and a bottom settings
                    // section. None of the online sections or counters are touched here.
                    offlineMode = true;
                    GridFragment frag = GridFragment.newInstance(true);
                    MaterialSection offlineSection = this.newSection("Offline Mode", ContextCompat.getDrawable(this, R.drawable.ic_get_app_black_24dp), frag);
                    offlineSection.setOnClickListener(new OfflineModeHandler(this));


                    this.addSubheader(getResources().getString(R.string.header1));

                    this.addSection(offlineSection);

                    this.addBottomSection(settingsSection);


                    this.q();
                    this.o();

                    getToolbar().setTitle(R.string.offline);
                }

                mDrawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                mDrawerList = (RelativeLayout) findViewById(R.id.drawer);

                // Storage permissions are requested here only on the online path. In offline mode,
                // a later grant restarts the app (see onRequestPermissionsResult).
                if (!offlineMode) {
                    PrefManager.PrefUtils.requestStoragePermissions(this);
                }
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
                Crashlytics.getInstance().core.logException(illegalStateException);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Section handlers use this to check whether the shared NoInternetFragment is already showing
     * before replacing it.
     */
    public Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment the frame container shows, or null while none has been added yet.
        Fragment currentFragment = fm.findFragmentById(R.id.frame_container);
        return currentFragment;
    }

    /**
     * Shown with the framework fragment manager under the tag "rate". Its buttons come back
     * through onRatePositive, onRateNeutral and onRateNegative.
     */
    public final void showRateDialog() {
        RateReminderDialog rateDialog = new RateReminderDialog(); // popup
        rateDialog.show(getFragmentManager(),
                "rate");
    }

    public final void showShareDialog() {
        ShareReminderDialog shareDialog = new ShareReminderDialog(); // popup
        shareDialog.show(getFragmentManager(),
                "share");
    }

    /**
     * Resets only the share counter to 0 and commits it. The share dialog then returns when the
     * counter next reaches exactly 7.
     */
    @Override
    public void onShareNeutral() {

        SharedPreferences prefApps = MainActivity.this.getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        appOpenedCountShare = prefApps.getInt("app_opened_count_share", 1);
        appOpenedCountShare = 0;
        prefApps.edit()
                .putInt("app_opened_count_share", appOpenedCountShare)
                .commit();
    }

    /**
     * Resets only the rate counter to 0 and commits it. The rate dialog then returns when the
     * counter next reaches exactly 5.
     */
    @Override
    public void onRateNeutral() {

        SharedPreferences prefApps = MainActivity.this.getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        appOpenedCount = prefApps.getInt("app_opened_count", 1);
        appOpenedCount = 0;
        prefApps.edit()
                .putInt("app_opened_count", appOpenedCount)
                .commit();
    }

    /**
     * Opens the paid app page when ads are disabled, and the free app page otherwise. The counter
     * is not reset, so it keeps rising past 5 and the equality check in init does not fire again.
     */
    @Override
    public void onRatePositive() {

        PrefManager.PrefUtils.trackEvent("Rating Dialog", "Rating Dialog", "Rating Dialog", "Rating Dialog", this);
        if (AppConstants.adsDisabled) {
            AppController.getInstance().getSessionManager().openPaidAppPage();
        } else {
            AppController.getInstance().getSessionManager().openFreeAppPage();
        }

    }

    /**
     * Leaves the counter as it is, so it rises past 5 and the rate dialog is not shown again.
     */
    @Override
    public void onRateNegative() {

    }

    @Override
    public void onShareNegative() {

    }

    /**
     * Tracks the event, then offers a plain-text share with the paid or free subject and text. A
     * chooser opens only if some app can handle the intent, so no exception is raised when none
     * can.
     */
    @Override
    public void onSharePositive() {
        PrefManager.PrefUtils.trackEvent("Sharing Dialog", "Sharing Dialog", "Sharing Dialog", "Sharing Dialog", this);

        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            if (AppConstants.adsDisabled) {
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
            } else {
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
            }
            // Verify a receiving app exists before starting
            if (sharingIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // Manually apply the animation for systems prior to Lollipop
                    overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                }

            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows a toast, then asks the session manager to refresh thumbnails under the new quality
     * setting.
     */
    @Override
    public void onThumbnailQualityChanged() {
        Toast.makeText(MainActivity.this,
                getResources().getString(R.string.change_thumbnail),
                Toast.LENGTH_SHORT).show();
        AppController.getInstance().getSessionManager().refreshThumbnail();
    }

    /**
     * Any result code of 95, whatever the request, restarts the app through SplashActivity. finish
     * runs first, so this instance does not stay beneath the new one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == 95) {
            finish();
            startActivity(new Intent(this, SplashActivity.class));
            MainActivity.this.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        }

    }

    /**
     * The first back press closes an open drawer. Otherwise it clears the current-fragment marker
     * and lets the base class handle back. The settings section is unselected in both cases.
     */
    @Override
    public void onBackPressed() {
        try {
            if (settingsSection.selected) {
                settingsSection.unselect();
            }
            MaterialDrawerLayout mDrawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
            RelativeLayout mDrawerList = (RelativeLayout) findViewById(R.id.drawer);

            this.isTablet();
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                switchFragment("Nothing");
                super.onBackPressed();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.action_share_main);

        // Fetch and store ShareActionProvider
        mShareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);

        // These are the same subject and text choices as onSharePositive() and the direct-share item. Keep all
        // three in step when changing the strings.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        if (AppConstants.adsDisabled) {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
        } else {
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
        }

        // Set the share intent of the ShareActionProvider
        mShareActionProvider.setShareIntent(sharingIntent);

        // Returns the base class result, so the base drawer can still add its own menu handling.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The direct-share item opens a chooser titled with the same subject string it sends. Other
     * items go straight to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.direct_share:
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");


                    if (AppConstants.adsDisabled) {
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
                        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareactionprovidersubjectPro)));
                    } else {
                        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
                        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareactionprovidersubject)));
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConstants.DEBUG_LOGGING) {
                        e.printStackTrace();
                    }
                }
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dismisses any permission dialog when the activity pauses, then calls deactivateApp, which
     * pairs with activateApp in onStart.
     */
    @Override
    public void onPause() {

        super.onPause();
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }

        AppEventsLogger.deactivateApp(this);
    }

    /**
     * Outside offline mode, each start rechecks connectivity. Without a connection it shows a
     * non-cancelable dialog that leads to Wi-Fi settings, system settings or exit.
     */
    @Override
    public void onStart() {

        super.onStart();

        // skip the following checks in offlineMode
        if (!offlineMode) {

            if (!isNetworkAvailable()) {
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(this);
                dialog.title(R.string.network_test_title);
                dialog.content(R.string.network_test_message);
                dialog.cancelable(false);
                dialog.positiveText(R.string.dilogposivitvemsg);
                dialog.negativeText(R.string.dilognegativemsg);
                dialog.neutralText(R.string.dilogneturalmsg);
                dialog.onPositive(new WifiSettingsHandler(this));
                dialog.onNeutral(new SystemSettingsHandler(this));
                dialog.onNegative(new ExitHandler(this));
                dialog.show();
            }
        }

        AppEventsLogger.activateApp(this);
    }

    /**
     * When READ_EXTERNAL_STORAGE has been denied permanently, it opens this app's system details
     * page, because the system prompt will not appear again. Otherwise it requests the storage
     * permissions again.
     */
    @Override
    public void onPermissionDenied() {
        if (storagePermissionPermanentlyDenied) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            PrefManager.PrefUtils.requestStoragePermissions(this);
        }
    }

    /**
     * Only the storage request code is handled here. Every other code goes to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PrefManager.PrefUtils.REQUEST_STORAGE_PERMISSIONS: {

                // Both permissions default to granted, so a permission missing from the results
                // does not count as denied. Example: results listing only READ as granted take the
                // granted branch.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                // Check each permissions

                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // In offline mode, a grant restarts through SplashActivity so the app can
                    // start again with storage access.
                    if (offlineMode) {
                        // restart the application
                        finish();
                        startActivity(new Intent(this, SplashActivity.class));
                    }

                    PrefManager.PrefUtils.trackEvent("Android M Permissions Granted", "Granted Successfully", "Permissions Granted", "Android M", this);
                } else {
                    int length = permissions.length;
                    for (int permIndex = 0; permIndex < length; permIndex++) {
                        String permission = permissions[permIndex];
                        if (grantResults[permIndex] == PackageManager.PERMISSION_DENIED) {
                            // After a denial, a false rationale result means the system will no
                            // longer show its prompt. Here, only a denied READ_EXTERNAL_STORAGE
                            // shows the dialog and sets the flag that onPermissionDenied() uses to open the
                            // settings screen. A denied WRITE_EXTERNAL_STORAGE alone shows
                            // nothing.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                //Show dialog to user to set permission from settings
                                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    storagePermissionPermanentlyDenied = true;
                                    PermissionDeniedDialog permDialog = new PermissionDeniedDialog();
                                    permDialog.show(getFragmentManager(), "tag");
                                }
                            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                storagePermissionPermanentlyDenied = false;
                                PermissionDeniedDialog permDialog = new PermissionDeniedDialog();
                                permDialog.show(getFragmentManager(), "tag");
                            }
                        }
                    }

                    PrefManager.PrefUtils.trackEvent("Android M Permissions Denied", "Denied Successfully", "Permissions Denied", "Android M", this);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Saves the helper's fields, then stores the selected index from preferences (default 0) under
     * "index".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(this, outState);
        outState.putInt("index",
                PrefManager.pref.getInt(AppConstants.KEY_SELECTED_INDEX,
                        0));

    }

    /**
     * Returns true if any network whose type name is WIFI or MOBILE (ignoring case) is connected.
     * Other network types are ignored, so a device connected only through another type gets false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean isWifiOn = false;
        boolean isMobileNetworkOn = false;

        //Iterate through netInfo and get the details about the networks available on phone
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    isWifiOn = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    isMobileNetworkOn = true;
        }

        return isWifiOn || isMobileNetworkOn;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Refreshes the badges each time the drawer opens, so counts changed elsewhere show up
        // without a restart.
        updateDrawerBadges();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * When the back stack becomes empty outside offline mode, it restores the home title and
     * colours, unselects every section after the first and selects the home section.
     */
    @Override
    public void onBackStackChanged() {
        try {
            FragmentManager fragManager = getSupportFragmentManager();

            if (fragManager.getBackStackEntryCount() == 0) {

                if (homeSection != null && !offlineMode) {
                    this.getToolbar().setTitle(getResources().getString(R.string.section1));

                    this.setThemeColors("#3F51B5", "#303F9F");

                    List<MaterialSection> sections = this.getSectionList();

                    for (int i = 1; i < sections.size(); i++) {
                        sections.get(i).unselect();
                    }
                    homeSection.select();
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For any section other than downloads, widget history, favorites or notification, it clears
     * the current-fragment marker, so the next switchFragment call returns false for any name. It
     * then selects the section, and closes the drawer only for the notification section.
     */
    public static void onSectionSelected(MainActivity activity, MaterialSection section) {
        MaterialDrawerLayout mDrawerLayout = (MaterialDrawerLayout) activity.findViewById(R.id.drawer_layout);
        RelativeLayout mDrawerList = (RelativeLayout) activity.findViewById(R.id.drawer);

        if (section != downloadsSection && section != widgetHistorySection && section != favoritesSection && section != notificationSection) {
            activity.switchFragment("Nothing");
        }

        section.select(); // show section


        // close the drawer for the notification section
        if (section == notificationSection) {
            activity.isTablet();
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }

    }

    /**
     * Light and minimal dark themes use the given colours. Minimal light and dark themes force
     * black for both, and no match leaves the toolbar unchanged. Color.parseColor throws
     * IllegalArgumentException on a string it cannot parse, such as one without the "#" prefix.
     */
    public void setThemeColors(String primaryColor, String primaryDarkColor) {

        if (AppUtils.isLightTheme()) {
            this.changeToolbarColor(Color.parseColor(primaryColor), Color.parseColor(primaryDarkColor));
        } else if (AppUtils.isMinimalLightTheme()) {
            this.changeToolbarColor(Color.parseColor("#000000"), Color.parseColor("#000000"));
        } else if (AppUtils.isMinimalDarkTheme()) {
            this.changeToolbarColor(Color.parseColor(primaryColor), Color.parseColor(primaryDarkColor));
        } else if (AppUtils.isDarkTheme()) {
            this.changeToolbarColor(Color.parseColor("#000000"), Color.parseColor("#000000"));
        }

    }
}
