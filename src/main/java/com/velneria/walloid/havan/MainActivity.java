package com.velneria.walloid.havan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloid.chirag.SplashActivity;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.chirag.app.AppController;
import com.velneria.walloid.chirag.download.DownloadFragment;
import com.velneria.walloid.chirag.fragments.NoInternetFragment;
import com.velneria.walloid.chirag.fragments.StockFragment;
import com.velneria.walloid.chirag.fragments.TagFragment;
import com.velneria.walloid.chirag.fragments.WallpaperListFragment;
import com.velneria.walloid.chirag.model.Album;
import com.velneria.walloid.chirag.parser.AlbumNameParser;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloid.havan.dialogs.AnnouncementDialog;
import com.velneria.walloid.havan.dialogs.ChangeLogDialog;
import com.velneria.walloid.havan.dialogs.CrackWarningDialog;
import com.velneria.walloid.havan.dialogs.DisclaimerDialog;
import com.velneria.walloid.havan.dialogs.PermissionDialog;
import com.velneria.walloid.havan.dialogs.RateDialog;
import com.velneria.walloid.havan.dialogs.ShareDialog;
import com.velneria.walloid.havan.dialogs.ThumbnailDialog;
import com.velneria.walloid.havan.settings.PreferencesActivity;
import com.velneria.walloid.havan.sliders.DefaultIntro;
import com.velneria.walloid.havan.utils.Analytics;
import com.velneria.walloid.havan.utils.PermissionHelper;
import com.velneria.walloidpro.R;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.elements.MaterialAccount;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.util.MaterialDrawerLayout;

import java.io.File;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends MaterialNavigationDrawer implements FragmentManager.OnBackStackChangedListener,
        DrawerLayout.DrawerListener, PermissionDialog.PermissionDialogListener, RateDialog.RateDialogListener,
        ShareDialog.ShareDialogListener, ThumbnailDialog.ThumbnailDialogListener, MaterialSectionListener {

    /**
     * Static, so the value written by fetchFlags on the background thread is still there when
     * onPostExecute runs on the main thread; onPostExecute needs both this and newVersionFlag to
     * be true before it shows the changelog dialog, and it clears both first.
     */
    private static Boolean changeLogFlag = false;
    /**
     * Starts as the license-check result when the class loads; fetchFlags overwrites it with
     * whether the announcement URL answered 200, and onPostExecute clears it before showing the
     * announcement dialog.
     */
    private static boolean announcementFlag = AppSettings.LicenseCheck.isValid();
    /**
     * Filled from the launching Intent in a(); a non-null album id selects the notification-album
     * branch, which is tested before notificationTag.
     */
    static String notificationAlbumId = null;
    static String pendingTag = null;
    static String notificationTag = null;
    /**
     * Set to true together with the other two slider flags on a version update and stored under
     * the showcaseflag_* keys of the package-named preferences.
     */
    public static boolean showSliderFlag = false;
    public static boolean showDownloadSliderFlag = false;
    public static boolean showOfflineSliderFlag = false;
    /**
     * Static so the static updateBadges can reach them; a() assigns them only in its online
     * branch, apart from settingsSection, which both drawers use.
     */
    private static MaterialSection stockSection, customSection, helpSection, tagsSection, favouritesSection, widgetHistorySection, downloadsSection;
    private static MaterialSection notificationSection, materialSection, introSection, settingsSection, pribevanHistorySection, setWallHistorySection;
    /**
     * The stock fragment built in a() from the STOCK list; it is the fragment attached to
     * stockSection when that section is created.
     */
    static StockFragment mainFragment;
    /**
     * Album lists from the Intent extras; each is passed to fragments as a Serializable argument,
     * and materialItems must hold at least one album when the material section is opened online.
     */
    List<Album> stockItems, customItems, materialItems, tagItems, notificationTagAlbums;
    /**
     * Read from the OFFLINE extra with a default of false; it chooses which drawer a() builds,
     * while offlineMode records that choice for the later callbacks.
     */
    Boolean offline;
    /**
     * In-memory copies of the open counters stored under app_opened_count and
     * app_opened_count_share in the package-named preferences.
     */
    int appOpenedCount, appOpenedShareCount;
    Album notificationAlbum;
    ArrayList<String> oemList = new ArrayList<>();
    Bitmap thumbnail = null;
    /**
     * Set only in the offline branch of a(); it suppresses the storage permission request, the
     * network dialog in onResume and the stock reset in onBackStackChanged, and makes a storage
     * grant restart the app through SplashActivity.
     */
    boolean offlineMode = false;
    /**
     * Version and announcement endpoints probed by ServerCheckTask; pro builds probe the ALT
     * announcement path instead of the regular one.
     */
    private String versionUrl = AppConfig.SERVER_URL + AppConfig.VERSION_PATH;
    private String announcementUrl = AppConfig.SERVER_URL + AppConfig.ANNOUNCEMENT_PATH;
    private String announcementUrlAlt = AppConfig.SERVER_URL + AppConfig.ANNOUNCEMENT_PATH_ALT;
    private AlertDialog networkDialog;
    private ShareActionProvider shareProvider;
    /**
     * Set by onRequestPermissionsResult and read by onPermissionSettings to choose between opening
     * the app's details settings page and asking for the permission again.
     */
    private boolean permanentlyDenied, newVersionFlag = false;

    private RelativeLayout contentLayout;

    /**
     * Builds the whole screen: applies theme colours, reads the Intent extras, does the upgrade
     * bookkeeping, deletes the set-wallpaper cache, fills the drawer for online or offline use
     * and, online, asks for storage permission. Almost every step sits inside a try/catch that
     * logs to Crashlytics, so a failing step skips the rest of its own block without ending the
     * activity.
     */
    @Override
    public final void a() {
        Analytics.trackEvent("MainActivity", "MainActivity", "MainActivity", "MainActivity", this);
        try {
            contentLayout = u;
            // Uses the same theme order as a(Bundle) and setToolbarColors; only the light theme
            // gets a white background and light popup, the three others share the dark background
            // and dark popup, and when no theme check passes nothing is changed.
            if (AppSettings.SettingsHelper.isLightTheme()) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpTheme);
            } else if (AppSettings.SettingsHelper.isMinimalLightTheme()) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            } else if (AppSettings.SettingsHelper.isMinimalDarkTheme()) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            } else if (AppSettings.SettingsHelper.isDarkTheme()) {
                contentLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_theme_background));
                getToolbar().setPopupTheme(R.style.MyToolBarPopUpDarkTheme);
            }


            // Facebook Initialization
            if (Build.VERSION.SDK_INT >= 15) {
                // The SDK is initialised only on API 15 or newer, matching the activateApp and
                // deactivateApp guards in onResume and onPause.
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            // PRO CRACK CHECK
            String packageName = getPackageName();
            // The warning dialog appears only when the stored CRACK_CHECK_STATUS flag is true
            // (default false), the running package name equals the given literal, and the settings
            // helper reports a detection; if any of the three fails, the dialog is skipped.
            Boolean isCrackCheckEnabled = AppSettings.prefs.getBoolean("CRACK_CHECK_STATUS", false);
            if (isCrackCheckEnabled && packageName.equals("com.velneria.walloid")) {
                if (AppSettings.SettingsHelper.isCrackDetected()) {
                    new CrackWarningDialog().show(getFragmentManager(), "tag");
                }
            }

            // This transaction is committed only in the notification-tag branch when the device is
            // offline; the listener registered next must be in place before any section
            // transaction runs, so that an emptied back stack resets the drawer through
            // onBackStackChanged.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.addOnBackStackChangedListener(this);

            Intent intent = getIntent();

            // Unchecked casts: each extra must hold a List<Album> or be absent; an absent extra
            // leaves the field null, and that null is passed on as a fragment argument.
            stockItems = (List<Album>) intent.getSerializableExtra("STOCK");
            customItems = (List<Album>) intent.getSerializableExtra("CUSTOM");
            materialItems = (List<Album>) intent.getSerializableExtra("MATERIAL");
            tagItems = (List<Album>) intent.getSerializableExtra("TAGS");
            notificationTagAlbums = (List<Album>) intent.getSerializableExtra("notificationTagAlbum");
            offline = intent.getBooleanExtra("OFFLINE", false);
            // The static notification fields are overwritten on every a() call, so a launch
            // without these extras sets them back to null.
            notificationAlbumId = intent.getStringExtra("notificationAlbumId");
            notificationAlbum = (Album) intent.getSerializableExtra("notificationAlbum");
            notificationTag = intent.getStringExtra("notificationTag");

            // Arguments for the stock fragment: type STOCK, the stock list under TEMP and oemList
            // under OEM; showStockFragment builds the same TEMP and TYPE pair for every fresh
            // stock fragment but without OEM.
            Bundle bundle = new Bundle();
            // One NoInternetFragment instance is shared by all the listeners below; they compare
            // it by identity with getCurrentFragment so the placeholder is not replaced onto
            // itself.
            final NoInternetFragment noInternetFragment = new NoInternetFragment();
            bundle.putStringArrayList("OEM", oemList);
            bundle.putString("TYPE", "STOCK");
            bundle.putSerializable("TEMP", (Serializable) stockItems);
            mainFragment = new StockFragment();
            // With readAgain set to false the XML defaults are applied only if they have never
            // been applied before, so values the user changed are kept.
            PreferenceManager.setDefaultValues(this, R.xml.pref_settings, false);

            mainFragment.setArguments(bundle);

            findViewById(R.id.drawer_layout);
            findViewById(R.id.drawer);

            try {
                // The last seen version code is stored under version_number in the myapp
                // preferences and defaults to 0, so a first install is treated as an update.
                SharedPreferences prefs = getSharedPreferences("myapp", Context.MODE_PRIVATE);
                int appVerNumber = prefs.getInt("version_number", 0);
                int versionCode = 0;
                try {
                    // If the package lookup throws, versionCode stays 0 and the update block below
                    // cannot run, because 0 is never greater than the stored value.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    versionCode = pInfo.versionCode;
                } catch (Exception e) {
                }


                // Check for updates and announcements
                if (AppSettings.LicenseCheck.isValid()) {
                    // The probes run only when the license check passes. The argument order,
                    // version URL first and announcement URL second, is what fetchFlags relies on.
                    if (AppConfig.IS_PRO) {
                        new ServerCheckTask().execute(versionUrl, announcementUrlAlt);
                    } else {
                        new ServerCheckTask().execute(versionUrl, announcementUrl);
                    }
                }


                // Example: stored 12 and installed 13 gives 13 > 12, so the block runs once and
                // writes 13 back; the next launch sees equal values and skips it.
                if (versionCode > appVerNumber) {
                    try {
                        Analytics.trackEvent("Whats New Dialog", "MaterialNavigationDrawer", "Whats New", "NavDraw", this);
                        // Show only the first time after the app is updated
                        boolean show_whats_new = AppSettings.prefs.getBoolean(AppConfig.KEY_SHOW_WHATS_NEW, true);
                        if (show_whats_new) {
                            // Shown while KEY_SHOW_WHATS_NEW is true, which is the default; the
                            // key is written false straight after, with apply.
                            new DisclaimerDialog().show(getFragmentManager(), "tag");
                            AppSettings.editor = AppSettings.prefs.edit();
                            AppSettings.editor.putBoolean(AppConfig.KEY_SHOW_WHATS_NEW, false);
                            AppSettings.editor.apply();
                        }
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (AppConfig.DEBUG) e.printStackTrace();
                    }

                    //Clear wall histories on the version update
                    try {
                        // Only an installed version code of exactly 14 clears the four stores; any
                        // other upgrade keeps them.
                        if (versionCode == 14) {
                            AppSettings.WidgetHistoryStore.clear();
                            AppSettings.WallpaperStore.clear();
                            AppSettings.SetWallHistoryStore.clear();
                            AppSettings.FavouriteStore.clear();
                        }
                        // On every version update the three slider flags become true and both open
                        // counters restart at 0, and all five values are written to the
                        // package-named preferences. version_number is written last, with commit,
                        // so an exception earlier in this block leaves it unwritten and the block
                        // runs again on the next launch.
                        showSliderFlag = true;
                        showDownloadSliderFlag = true;
                        showOfflineSliderFlag = true;
                        SharedPreferences.Editor editor = prefs.edit();
                        SharedPreferences appSharedPrefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                        appOpenedCount = appSharedPrefs.getInt("app_opened_count", 1);
                        // The value just read is replaced by 0; the same happens to the share
                        // counter below, which pushes the rate and share prompts back after an
                        // update.
                        appOpenedCount = 0;
                        appOpenedShareCount = appSharedPrefs.getInt("app_opened_count_share", 1);
                        appOpenedShareCount = 0;
                        appSharedPrefs.edit().putInt("app_opened_count", appOpenedCount).apply();
                        appSharedPrefs.edit().putInt("app_opened_count_share", appOpenedShareCount).apply();
                        appSharedPrefs.edit().putBoolean("showcaseflag_slider", showSliderFlag).apply();
                        appSharedPrefs.edit().putBoolean("showcaseflag_downloadslider", showDownloadSliderFlag).apply();
                        appSharedPrefs.edit().putBoolean("showcaseflag_offlineslider", showOfflineSliderFlag).apply();
                        editor.putInt("version_number", versionCode);
                        editor.commit();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (AppConfig.DEBUG) e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.DEBUG) e.printStackTrace();
            }
            w = true;

            try {
                // Remove the set wallpaper cache folder
                try {
                    // The .SetWallCache folder under the storage directory is deleted on every
                    // launch when it exists; failures are logged and do not stop the drawer setup
                    // that follows.
                    String folder = AppController.getInstance().getSettings().getStorageDir().getAbsolutePath() + "/.SetWallCache";
                    File folderPath = new File(folder);
                    folder = folderPath.getAbsolutePath();
                    if (folderPath.exists()) {
                        AppController.getInstance().getSettings().deleteFile(folderPath);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConfig.DEBUG) e.printStackTrace();
                }
                /******************************
                 * Start DRAWER FEATURES
                 *****************************/

                //sections
                addAccount(new MaterialAccount(getResources(), "", ""));

                // Created before the online/offline split because both drawers use it. It starts
                // PreferencesActivity with request code 100, and onActivityResult restarts the app
                // when a result code of 95 comes back.
                settingsSection = newSection(getResources().getString(R.string.action_settings), ContextCompat.getDrawable(this, R.drawable.ic_settings_black_24dp), new MaterialSectionListener() {
                    @Override
                    public void onClick(MaterialSection section) {
                        Analytics.trackEvent("Settings section clicked", "MaterialNavigationDrawer", "Settings", "NavDraw", MainActivity.this);
                        Intent intent = new Intent(MainActivity.this, PreferencesActivity.class);
                        startActivityForResult(intent, 100);
                        overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                    }
                });


                // Online drawer: the notification section when one arrived, then the regular
                // sections; the else branch builds the offline drawer.
                if (!offline) {
                    /***********************************
                     * Notification Data Fragment Here
                     ***********************************/


                    if (notificationAlbumId != null) {

                        getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                android.R.anim.fade_in, android.R.anim.fade_out);

                        AppController.getInstance().getSettings();
                        Analytics.trackEvent("NotificationData Click", "NotificationData Click", "NotificationData Click", "Alex", this);

                        // With an album id but no album object, no notification section is built
                        // here, and the addSection check further down skips it because it tests
                        // notificationAlbum and notificationTag, not the id.
                        if (notificationAlbum != null) {

                            // Stores NotificationFragment as the current screen name, so a click
                            // on this section right after launch finds the same name and does
                            // nothing until another screen changes it.
                            isSameFragment("NotificationFragment");
                            String title = AlbumNameParser.parse(notificationAlbum, 0, true, true);
                            WallpaperListFragment wallListFragment = WallpaperListFragment.newInstance(notificationAlbum);
                            // The section is created with the list fragment; the click listener
                            // set below replaces the container with that same fragment instance.
                            notificationSection = newSection(title, ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), wallListFragment);
                            setToolbarColors("#3F51B5", "#303F9F");

                            final WallpaperListFragment finalWallListFragment = wallListFragment;
                            final String finalTitle = title;
                            // Most section listeners begin with this prelude: when the current
                            // section is not downloads, widget history, favourites or the
                            // notification section, the stored screen name is reset to Nothing so
                            // the following isSameFragment check reports a change; the current
                            // section is reselected, and when it is the notification section an
                            // open drawer is closed.
                            notificationSection.f = new MaterialSectionListener() {
                                @Override
                                public void onClick(MaterialSection section) {
                                    MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                                    RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                                    MaterialSection currentSection = getCurrentSection();
                                    if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                        isSameFragment("Nothing");
                                    }
                                    currentSection.select();
                                    if (currentSection == notificationSection) {
                                        if (isTabletLayout()) {

                                        } else {
                                            if (drawerLayout.isDrawerOpen(drawerView)) {
                                                drawerLayout.closeDrawer(drawerView);
                                            }
                                        }
                                    }

                                    // Only a change of screen goes on. Offline, the shared
                                    // NoInternetFragment is shown; online, the list fragment
                                    // replaces the container with no back stack entry and the
                                    // stock section is unselected. Selection, colours and title
                                    // are set in both cases.
                                    if (!isSameFragment("NotificationFragment")) {
                                        FragmentManager manager = getSupportFragmentManager();

                                        FragmentTransaction transaction = manager.beginTransaction();
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                                android.R.anim.fade_in, android.R.anim.fade_out);
                                        if (!AppController.getInstance().getSettings().isOnline()) {
                                            if (noInternetFragment != getCurrentFragment()) {
                                                transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                            }
                                        } else {
                                            transaction.replace(R.id.frame_container, finalWallListFragment, null).commitAllowingStateLoss();
                                            stockSection.unselect();
                                        }
                                        notificationSection.select();
                                        setToolbarColors("#3F51B5", "#303F9F");
                                        getToolbar().setTitle(finalTitle);
                                    }
                                }
                            };

                        }


                    } else if (notificationTag != null) {
                        isSameFragment("NotificationFragment");
                        // The title is the tag followed by " Devices"; for a tag X it reads "X
                        // Devices".
                        String title = notificationTag + " Devices";
                        final TagFragment tagFragment = new TagFragment();
                        Bundle tagBundle = new Bundle();
                        tagBundle.putSerializable("Exp", (Serializable) notificationTagAlbums);
                        tagBundle.putString("TYPE", "TAGS");
                        tagBundle.putString("BadgeName", notificationTag);
                        // ONLY_TAG is false here, while the Tags drawer section passes true
                        // together with the full tag list.
                        tagBundle.putBoolean("ONLY_TAG", false);
                        tagFragment.setArguments(tagBundle);

                        notificationSection = newSection(title, ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), tagFragment);
                        setToolbarColors("#3F51B5", "#303F9F");
                        // Puts a fresh stock fragment in the container at once. When the device is
                        // offline, the transaction begun near the top of a() then shows the
                        // NoInternetFragment, and the click listener in the else branch is not
                        // assigned.
                        showStockFragment(false);
                        if (!AppController.getInstance().getSettings().isOnline()) {
                            if (noInternetFragment != getCurrentFragment()) {
                                fragmentTransaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                            }
                        } else {
                            final String finalTitle = title;
                            // Same flow as the album listener above, but the tag fragment replaces
                            // the container.
                            notificationSection.f = new MaterialSectionListener() {
                                @Override
                                public void onClick(MaterialSection section) {
                                    MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                                    RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                                    MaterialSection currentSection = getCurrentSection();
                                    if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                        isSameFragment("Nothing");
                                    }
                                    currentSection.select();
                                    if (currentSection == notificationSection) {
                                        if (isTabletLayout()) {

                                        } else {
                                            if (drawerLayout.isDrawerOpen(drawerView)) {
                                                drawerLayout.closeDrawer(drawerView);
                                            }
                                        }
                                    }

                                    if (!isSameFragment("NotificationFragment")) {
                                        FragmentManager manager = getSupportFragmentManager();

                                        FragmentTransaction transaction = manager.beginTransaction();
                                        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                                android.R.anim.fade_in, android.R.anim.fade_out);
                                        if (!AppController.getInstance().getSettings().isOnline()) {
                                            if (noInternetFragment != getCurrentFragment()) {
                                                transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();

                                            }
                                        } else {
                                            transaction.replace(R.id.frame_container, tagFragment, null).commitAllowingStateLoss();
                                            stockSection.unselect();
                                        }
                                        notificationSection.select();
                                        setToolbarColors("#3F51B5", "#303F9F");
                                        getToolbar().setTitle(finalTitle);

                                    }
                                }
                            };
                        }
                    }


                    /***********************************
                     * Everything
                     ***********************************/

                    //stock section
                    stockSection = newSection(getResources().getString(R.string.section1), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), mainFragment);
                    // Records start section 0, then rebuilds the stock fragment through
                    // showStockFragment(true), which closes the drawer, unselects every section
                    // after the first and clears the back stack. There is no isSameFragment guard
                    // here, so each click online recreates the stock fragment.
                    stockSection.f = new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            AppSettings.SettingsHelper.setStartSection(0);
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            FragmentManager manager = getSupportFragmentManager();

                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                    android.R.anim.fade_in, android.R.anim.fade_out);
                            if (!AppController.getInstance().getSettings().isOnline()) {
                                if (noInternetFragment != getCurrentFragment()) {
                                    transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                }
                            } else {
                                showStockFragment(true);
                            }
                            setToolbarColors("#3F51B5", "#303F9F");
                            getToolbar().setTitle(getResources().getString(R.string.section1));
                            stockSection.select();
                        }
                    };

                    //custom roms
                    customSection = newSection(getResources().getString(R.string.section2), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            // Records start section 1, then runs the shared prelude.
                            AppSettings.SettingsHelper.setStartSection(1);
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }

                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                    android.R.anim.fade_in, android.R.anim.fade_out);
                            if (!AppController.getInstance().getSettings().isOnline()) {
                                if (noInternetFragment != getCurrentFragment()) {
                                    transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                }
                            } else {
                                final StockFragment stockFragment = new StockFragment();
                                Bundle customBundle = new Bundle();
                                customBundle.putSerializable("TEMP", (Serializable) customItems);
                                customBundle.putString("TYPE", "CUSTOM");
                                stockFragment.setArguments(customBundle);
                                // The stock reset commits first and the transaction begun above
                                // commits after it, so the custom-ROM fragment is added on top of
                                // a fresh stock fragment under the CustomRom entry; pressing back
                                // pops it and onBackStackChanged restores the stock state.
                                showStockFragment(false);
                                transaction.addToBackStack("CustomRom");
                                transaction.add(R.id.frame_container, stockFragment, null).commitAllowingStateLoss();
                            }
                            // These selection and toolbar changes run even offline, while the
                            // container shows the NoInternetFragment.
                            stockSection.unselect();
                            customSection.select();
                            setToolbarColors("#009688", "#00796B");
                            getToolbar().setTitle(getResources().getString(R.string.section2));
                        }
                    });

                    //Material Section
                    materialSection = newSection(getString(R.string.material_walls_title), ContextCompat.getDrawable(this, R.drawable.ic_wallpapers_stock),
                            new MaterialSectionListener() {
                                @Override
                                public void onClick(MaterialSection section) {

                                    // Records start section 2, then runs the shared prelude.
                                    AppSettings.SettingsHelper.setStartSection(2);
                                    MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                                    RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                                    MaterialSection currentSection = getCurrentSection();
                                    if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                        isSameFragment("Nothing");
                                    }
                                    currentSection.select();
                                    if (currentSection == notificationSection) {
                                        if (isTabletLayout()) {

                                        } else {
                                            if (drawerLayout.isDrawerOpen(drawerView)) {
                                                drawerLayout.closeDrawer(drawerView);
                                            }
                                        }
                                    }
                                    FragmentManager manager = getSupportFragmentManager();
                                    FragmentTransaction transaction = manager.beginTransaction();
                                    transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                            android.R.anim.fade_in, android.R.anim.fade_out);
                                    if (!AppController.getInstance().getSettings().isOnline()) {
                                        if (noInternetFragment != getCurrentFragment()) {
                                            transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                        }
                                    } else {
                                        Analytics.trackEvent("Material Walls", "Material Walls", "Material Walls", "Alex", MainActivity.this);
                                        // Only the first album of materialItems is shown, so the
                                        // list must be non-null and non-empty when this section is
                                        // clicked online.
                                        WallpaperListFragment wallListFragment = WallpaperListFragment.newInstance(materialItems.get(0));
                                        showStockFragment(false);
                                        // Added under the MaterialSection entry above the fresh
                                        // stock fragment, so back returns to stock.
                                        transaction.addToBackStack("MaterialSection");
                                        transaction.add(R.id.frame_container, wallListFragment, null).commitAllowingStateLoss();
                                    }
                                    stockSection.unselect();
                                    setToolbarColors("#F44336", "#D32F2F");
                                    getToolbar().setTitle(getResources().getString(R.string.material_walls_title));
                                    materialSection.select();
                                }
                            });

                    // TAGS SECTION
                    tagsSection = newSection("Tags", ContextCompat.getDrawable(this, R.drawable.ic_drawer_promotions_24dp), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {

                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            FragmentManager manager = getSupportFragmentManager();

                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                    android.R.anim.fade_in, android.R.anim.fade_out);
                            if (!AppController.getInstance().getSettings().isOnline()) {
                                if (noInternetFragment != getCurrentFragment()) {
                                    transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                }
                            } else {
                                // The Tags section records no start section and has no
                                // isSameFragment guard; each online click first resets to a clean
                                // stock fragment and then adds a tag fragment with the full tag
                                // list under the TagSection entry.
                                final TagFragment tagFragment = new TagFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Exp", (Serializable) tagItems);
                                bundle.putString("TYPE", "TAGS");
                                bundle.putBoolean("ONLY_TAG", true);
                                tagFragment.setArguments(bundle);

                                showStockFragment(false);
                                transaction.addToBackStack("TagSection");
                                transaction.add(R.id.frame_container, tagFragment, null).commitAllowingStateLoss();
                            }
                            tagsSection.select();
                            stockSection.unselect();

                            setToolbarColors("#00BCD4", "#0097A7");
                            // The title comes from a string resource here, while the drawer label
                            // for this section is the literal "Tags".
                            getToolbar().setTitle(R.string.tags_section);
                        }
                    });


                    // Help section
                    helpSection = newSection(getResources().getString(R.string.section3), ContextCompat.getDrawable(this, R.drawable.ic_help), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            // Opens an email chooser to a fixed address. The subject carries the
                            // version name, version code and package name; a version name 2.1 with
                            // code 30 gives a subject containing "v2.1 (30) | (" followed by the
                            // package name and ")". A failed package lookup throws into the catch.
                            Analytics.trackEvent("Help", "MaterialNavigationDrawer", "Help", "NavDraw", MainActivity.this);
                            Activity activity = MainActivity.this;
                            try {
                                Intent intent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.fromParts("mailto", "feedback@mail.example", null));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (AppConfig.IS_PRO) {
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Walloid Pro v"
                                            + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName
                                            + " (" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode
                                            + ") | (" + activity.getPackageName() + ")");
                                } else {
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Walloid v"
                                            + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName
                                            + " (" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode
                                            + ") | (" + activity.getPackageName() + ")");
                                }
                                intent.putExtra(Intent.EXTRA_TEXT, "[DO NOT MODIFY THE SUBJECT. WRITE YOUR PROBLEM/FEEDBACK HERE]");
                                // The chooser opens only when some app handles the mailto intent,
                                // and the fade transition is applied only on API 19 or lower.
                                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                    activity.startActivity(Intent.createChooser(intent, "Send Via"));
                                    if (Build.VERSION.SDK_INT <= 19) {
                                        activity.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                                    }
                                }
                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                                if (AppConfig.DEBUG) e.printStackTrace();
                            }
                            // Unselected afterwards, so the help entry never stays highlighted.
                            helpSection.unselect();
                        }
                    });
                    // Favourites
                    favouritesSection = newSection(getResources().getString(R.string.section4), ContextCompat.getDrawable(this, R.drawable.ic_favorites), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }

                            // A second click while favourites is showing finds the same stored
                            // name and does nothing. Online, favourites are added above a fresh
                            // stock fragment under the Favourite entry; offline only the
                            // NoInternetFragment is shown, and selection and title stay unchanged.
                            if (!isSameFragment("FavouritseFragment")) {

                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();

                                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                                        android.R.anim.fade_in, android.R.anim.fade_out);
                                if (!AppController.getInstance().getSettings().isOnline()) {
                                    if (noInternetFragment != getCurrentFragment()) {
                                        transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                    }
                                } else {
                                    WallpaperListFragment favListFragment = WallpaperListFragment.newInstance(true, "Favourites");
                                    showStockFragment(false);
                                    transaction.addToBackStack("Favourite");
                                    transaction.add(R.id.frame_container, favListFragment, null).commitAllowingStateLoss();
                                    stockSection.unselect();
                                    getToolbar().setTitle(getResources().getString(R.string.section4));
                                    setToolbarColors("#8BC34A", "#689F38");
                                    favouritesSection.select();
                                }
                            }
                        }
                    });

                    widgetHistorySection = newSection(getResources().getString(R.string.widget_history), ContextCompat.getDrawable(this, R.drawable.q_ic_drawer_watch_history_normal), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            // Same pattern as favourites under the WIDGET_HISTORY entry, but
                            // without fade animations.
                            if (!isSameFragment("WidgetHistoryFragment")) {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();

                                if (!AppController.getInstance().getSettings().isOnline()) {
                                    if (noInternetFragment != getCurrentFragment()) {
                                        transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                    }
                                } else {
                                    WallpaperListFragment wallListFragment = WallpaperListFragment.newInstance(true, "Widget History List");
                                    showStockFragment(false);
                                    transaction.addToBackStack("WIDGET_HISTORY");
                                    transaction.add(R.id.frame_container, wallListFragment, null).commitAllowingStateLoss();
                                    stockSection.unselect();
                                    getToolbar().setTitle(getResources().getString(R.string.widget_history));
                                    setToolbarColors("#795548", "#5D4037");
                                    widgetHistorySection.select();
                                }
                            }
                        }
                    });

                    pribevanHistorySection = newSection(getResources().getString(R.string.pribevan_history), ContextCompat.getDrawable(this, R.drawable.ic_pribevan_logo), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            // Same pattern under the PRIBEVAN_HISTORY entry; the list fragment is
                            // chosen by its "Pribevan History List" name.
                            if (!isSameFragment("PribevanHistoryFragment")) {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();

                                if (!AppController.getInstance().getSettings().isOnline()) {
                                    if (noInternetFragment != getCurrentFragment()) {
                                        transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                    }
                                } else {
                                    WallpaperListFragment wallListFragment = WallpaperListFragment.newInstance(true, "Pribevan History List");
                                    showStockFragment(false);
                                    transaction.addToBackStack("PRIBEVAN_HISTORY");
                                    transaction.add(R.id.frame_container, wallListFragment, null).commitAllowingStateLoss();
                                    stockSection.unselect();
                                    getToolbar().setTitle(getResources().getString(R.string.pribevan_history));
                                    setToolbarColors("#00BCD4", "#0097A7");
                                    pribevanHistorySection.select();
                                }
                            }
                        }
                    });
                    setWallHistorySection = newSection(getResources().getString(R.string.set_wall_history), ContextCompat.getDrawable(this, R.drawable.ic_done_all_white_48dp), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            // Same pattern under the SET_WALL_HISTORY entry, with the "Set Wall
                            // History List" name.
                            if (!isSameFragment("SetWallHistoryFragment")) {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();

                                if (!AppController.getInstance().getSettings().isOnline()) {
                                    if (noInternetFragment != getCurrentFragment()) {
                                        transaction.replace(R.id.frame_container, noInternetFragment, "NoInternet").commitAllowingStateLoss();
                                    }
                                } else {
                                    WallpaperListFragment wallListFragment = WallpaperListFragment.newInstance(true, "Set Wall History List");
                                    showStockFragment(false);
                                    transaction.addToBackStack("SET_WALL_HISTORY");
                                    transaction.add(R.id.frame_container, wallListFragment, null).commitAllowingStateLoss();
                                    stockSection.unselect();
                                    getToolbar().setTitle(getResources().getString(R.string.set_wall_history));
                                    setToolbarColors("#607D8B", "#455A64");
                                    setWallHistorySection.select();
                                }
                            }
                        }
                    });

                    //Downloads
                    downloadsSection = newSection(getResources().getString(R.string.downloads), ContextCompat.getDrawable(this, R.drawable.icon_download), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            if (!isSameFragment("DownloadFragment")) {
                                FragmentManager manager = getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                // Downloads stay reachable without a connection: offline, the
                                // download fragment replaces the container directly with no back
                                // stack entry; online, it is added above a fresh stock fragment
                                // under the Downloads entry. Selection, colours and title change
                                // in both cases.
                                DownloadFragment df = DownloadFragment.newInstance(false);

                                if (!AppController.getInstance().getSettings().isOnline()) {
                                    transaction.replace(R.id.frame_container, df, null).commitAllowingStateLoss();
                                } else {
                                    showStockFragment(false);
                                    transaction.addToBackStack("Downloads");
                                    transaction.add(R.id.frame_container, df, null).commitAllowingStateLoss();
                                }
                                stockSection.unselect();
                                setToolbarColors("#FF5722", "#E64A19");
                                downloadsSection.select();
                                getToolbar().setTitle(getResources().getString(R.string.downloads));
                            }
                        }
                    });
                    introSection = newSection(getResources().getString(R.string.cham_pos_resp), ContextCompat.getDrawable(this, R.drawable.ic_about_us), new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            // Marks the intro as shown, launches DefaultIntro with a fade and
                            // unselects this section so it does not stay highlighted. The section
                            // is added to the drawer only in non-pro builds.
                            AppSettings.SettingsHelper.setIntroShown(true);
                            startActivity(new Intent(MainActivity.this, DefaultIntro.class));
                            overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                            introSection.unselect();
                        }
                    });


                    /********************************
                     * Add sections to the DRAWER
                     *******************************/

                    if (notificationAlbum != null || notificationTag != null) {
                        // Added first, above the main subheader, only when an album or a tag
                        // arrived in the Intent.
                        addSection(notificationSection);
                    }

                    // Drawer order: main subheader with stock, custom and material; intro only for
                    // non-pro builds; tags, favourites and downloads; the history subheader with
                    // its three sections; then the general subheader with help and settings.
                    addSubheader(getResources().getString(R.string.header1));

                    addSection(stockSection);
                    addSection(customSection);
                    addSection(materialSection);
                    addDivisor();
                    if (!AppConfig.IS_PRO) {
                        addSection(introSection);
                        addDivisor();
                    }
                    addSection(tagsSection);

                    addSection(favouritesSection);
                    addSection(downloadsSection);

                    addSubheader(getResources().getString(R.string.history_header));

                    addSection(widgetHistorySection);
                    addSection(pribevanHistorySection);
                    addSection(setWallHistorySection);

                    addSubheader(getResources().getString(R.string.pref_header_general));

                    addSection(helpSection);

                    addSection(settingsSection);

                    MaterialNavigationDrawer.x = false;

                    y = this;

                    // update the badges

                    updateBadges();

                    // An open is counted only when more than 10000 ms have passed since the
                    // application's startTime; start 1000 and now 15000 gives 14000, which counts.
                    // Both counters default to 1 when missing.
                    SharedPreferences appSharedPrefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                    appOpenedCount = appSharedPrefs.getInt("app_opened_count", 1);
                    appOpenedShareCount = appSharedPrefs.getInt("app_opened_count_share", 1);
                    AppController application = (AppController) getApplication();
                    long startTime = application.startTime;
                    long currentTime = new Date().getTime();
                    long estTime = currentTime - startTime;

                    if (estTime > 10000) {
                        appOpenedCount++;
                        appSharedPrefs.edit().putInt("app_opened_count", appOpenedCount).commit();
                        appOpenedShareCount++;
                        appSharedPrefs.edit().putInt("app_opened_count_share", appOpenedShareCount).commit();
                    }
                    // Show rating dialog on the 5th opening
                    if (appOpenedCount == 5) {
                        // The rate dialog appears only when the count is exactly 5 and the share
                        // dialog only when the share count is exactly 7; their dismiss callbacks
                        // reset the counters to 0, so each prompt can return after the same number
                        // of counted opens.
                        new RateDialog().show(getFragmentManager(), "rate");
                    }

                    if (appOpenedShareCount == 7) {
                        new ShareDialog().show(getFragmentManager(), "share");
                    }
                    // Refresh Thumbnail every 3rd open
                    if ((appOpenedCount % 3) == 0) {
                        // Fires whenever the count is a multiple of 3, including 0, so a launch
                        // after a reset whose open was not counted also refreshes the thumbnail.
                        AppController.getInstance().getSettings().refreshThumbnail();
                    }

                } else {
                    // Offline drawer: one Offline Mode section showing a DownloadFragment built
                    // with true, settings as a bottom section, and the offline title.
                    offlineMode = true;
                    final DownloadFragment downloadFragment = DownloadFragment.newInstance(true);
                    final MaterialSection offlineSection = newSection("Offline Mode", ContextCompat.getDrawable(this, R.drawable.ic_get_app_black_24dp), downloadFragment);
                    offlineSection.f = new MaterialSectionListener() {
                        @Override
                        public void onClick(MaterialSection section) {
                            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                            MaterialSection currentSection = getCurrentSection();
                            if (currentSection != downloadsSection && currentSection != widgetHistorySection && currentSection != favouritesSection && currentSection != notificationSection) {
                                isSameFragment("Nothing");
                            }
                            currentSection.select();
                            if (currentSection == notificationSection) {
                                if (isTabletLayout()) {

                                } else {
                                    if (drawerLayout.isDrawerOpen(drawerView)) {
                                        drawerLayout.closeDrawer(drawerView);
                                    }
                                }
                            }
                            // Since isTabletLayout returns false, an open drawer is closed here
                            // whichever section was current.
                            MaterialDrawerLayout drawerLayoutOffline = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                            RelativeLayout drawerViewOffline = (RelativeLayout) findViewById(R.id.drawer);

                            if (!isTabletLayout()) {
                                if (drawerLayoutOffline.isDrawerOpen(drawerViewOffline)) {
                                    drawerLayoutOffline.closeDrawer(drawerViewOffline);
                                }
                            }

                            DownloadFragment offlineDownloadFragment = DownloadFragment.newInstance(true);
                            FragmentManager mgr = getSupportFragmentManager();
                            FragmentTransaction transaction = mgr.beginTransaction();
                            // Pops every back stack entry before the replace commits, so the new
                            // download fragment tagged OFFLINE_MODE is left as the only content.
                            mgr.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            transaction.replace(R.id.frame_container, offlineDownloadFragment, "OFFLINE_MODE").commitAllowingStateLoss();
                        }
                    };

                    addSubheader(getResources().getString(R.string.header1));

                    addSection(offlineSection);
                    addBottomSection(settingsSection);
                    MaterialNavigationDrawer.x = false;

                    w();
                    getToolbar().setTitle(R.string.offline);

                }
                findViewById(R.id.drawer_layout);
                findViewById(R.id.drawer);


                // Dont ask for permission in case of offline
                if (!offlineMode) {
                    // Check for permissions
                    PermissionHelper.requestStoragePermission(this);
                }

            } catch (IllegalStateException e) {
                // An IllegalStateException from the drawer setup is logged here and any other
                // exception reaches the outer catch; in both cases the remaining setup steps,
                // including the permission request, are skipped.
                e.printStackTrace();
                Crashlytics.getInstance().core.logException(e);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Returns false for every configuration; the orientation and width test has no effect. The
     * tablet branches of its callers are empty, so they all take the phone path and close an open
     * drawer.
     */
    private boolean isTabletLayout() {
        // The layout is always handled as a phone layout
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && getResources().getConfiguration().smallestScreenWidthDp >= 600) {
        }
        return false;
    }

    /**
     * Applies the theme style chosen in settings and logs which theme is in use; the order light,
     * minimal light, minimal dark, dark matches a() and setToolbarColors, and with no match the
     * current theme is kept.
     */
    @Override
    public final void a(Bundle savedInstanceState) {
        if (AppSettings.SettingsHelper.isLightTheme()) {
            Analytics.trackEvent("Light Theme User", "MainActivity", "myTheme", "Theme Setting", this);
            setTheme(R.style.MyLightTheme);
        } else if (AppSettings.SettingsHelper.isMinimalLightTheme()) {
            Analytics.trackEvent("Minimal Light Theme User", "MainActivity", "myTheme", "Theme Setting", this);
            setTheme(R.style.MyMinimalLightTheme);
        } else if (AppSettings.SettingsHelper.isMinimalDarkTheme()) {
            Analytics.trackEvent("Minimal Dark Theme User", "MainActivity", "myTheme", "Theme Setting", this);
            setTheme(R.style.MyMinimalDarkTheme);
        } else if (AppSettings.SettingsHelper.isDarkTheme()) {
            Analytics.trackEvent("Dark Theme User", "MainActivity", "myTheme", "Theme Setting", this);
            setTheme(R.style.MyDarkTheme);
        }
    }

    /**
     * Test-and-set on the shared screen name, compared ignoring case. With Nothing stored, a call
     * with DownloadFragment stores it and returns false; a second call with downloadfragment
     * returns true and writes nothing. Callers store Nothing to make the next check report a
     * change.
     */
    private static boolean isSameFragment(String screenName) {
        if (AppSettings.CurrentFragment.get().equalsIgnoreCase(screenName)) {
            return true;
        } else {
            AppSettings.CurrentFragment.set(screenName);
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only request code 124 is handled here; any other code goes to the parent class.
        switch (requestCode) {
            case 124: {
                // Fill with results
                Map<String, Integer> perms = new HashMap<>();
                // Both storage permissions start at 0, the value of
                // PackageManager.PERMISSION_GRANTED, so a permission missing from the result
                // arrays counts as granted; results holding only WRITE_EXTERNAL_STORAGE as granted
                // give storage true.
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, 0);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for both storage permissions
                Boolean storage = perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                // Granted in offline mode, the activity finishes and restarts through
                // SplashActivity; online it only logs the grant.
                if (storage) {
                    if (offlineMode) {
                        finish();
                        startActivity(new Intent(MainActivity.this, SplashActivity.class));
                    }


                    Analytics.trackEvent("Android M Permissions Granted", "Granted Successfully", "Permissions Granted", "Android M", this);
                } else {
                    // Only a denied READ_EXTERNAL_STORAGE opens the PermissionDialog; a denied
                    // WRITE_EXTERNAL_STORAGE alone only logs the denial. permanentlyDenied records
                    // whether the system would still show a rationale, and onPermissionSettings
                    // reads it.
                    for (int i = 0; i < permissions.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                                // The user has also checked the Don't ask Again checkbox, so we will show info to manually enable this permission
                                if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    permanentlyDenied = true;
                                    new PermissionDialog().show(getFragmentManager(), "tag");
                                }
                            } else {
                                // permission is denied (and never ask again is  not checked) press again
                                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)) {
                                    permanentlyDenied = false;
                                    new PermissionDialog().show(getFragmentManager(), "tag");
                                }
                            }
                        }
                    }
                    Analytics.trackEvent("Android M Permissions Denied", "Denied Successfully", "Permissions Denied", "Android M", this);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
                break;
            }

        }
    }


    /**
     * Puts a fresh stock fragment in the container. With clearBackStack true it also closes an
     * open drawer, sets the stock title and unselects every section from index 1 on, leaving the
     * first alone. Either way the whole back stack is popped at once before the replace commits,
     * so a caller that commits an add afterwards lands on top of a clean stack.
     */
    final void showStockFragment(boolean clearBackStack) {
        try {
            if (clearBackStack) {

                // Clear all entries of the previous fragment if any and set the title accordingly
                MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
                RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
                if (isTabletLayout()) {

                } else {
                    if (drawerLayout.isDrawerOpen(drawerView)) {
                        drawerLayout.closeDrawer(drawerView);
                    }
                }
                List<MaterialSection> sections = getSectionList();
                getToolbar().setTitle(getResources().getString(R.string.section1));
                for (int i = 1; i < sections.size(); i++) {
                    sections.get(i).unselect();
                }
            }
            StockFragment stockFragment = new StockFragment();
            Bundle stockBundle = new Bundle();
            stockBundle.putSerializable("TEMP", (Serializable) stockItems);
            stockBundle.putString("TYPE", "STOCK");
            stockFragment.setArguments(stockBundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The transaction above is begun before this pop but committed after it; a null name
            // with POP_BACK_STACK_INCLUSIVE removes every entry.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentTransaction.replace(R.id.frame_container, stockFragment, "STOCK").commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Back first closes an open drawer and stops there. Otherwise the stored screen name is reset
     * to Nothing, so the next section click is not taken for a repeat, and the parent class
     * handles back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (settingsSection.g_3) {
                settingsSection.unselect();
            }
            MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) findViewById(R.id.drawer_layout);
            RelativeLayout drawerView = (RelativeLayout) findViewById(R.id.drawer);
            if (isTabletLayout()) {

            } else {
                if (drawerLayout.isDrawerOpen(drawerView)) {
                    drawerLayout.closeDrawer(drawerView);
                } else {
                    isSameFragment("Nothing");
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Runs after every back stack change, but acts only when the stack is empty again, a stock
     * section exists and the app is not in offline mode: it restores the stock title and colours,
     * unselects every section from index 1 on and selects stock. Opening custom ROMs adds one
     * entry; pressing back leaves zero and triggers this reset.
     */
    @Override
    public void onBackStackChanged() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            int backStackEntryCount = fm.getBackStackEntryCount();
            if (backStackEntryCount == 0 && stockSection != null && !offlineMode) {
                getToolbar().setTitle(getResources().getString(R.string.section1));
                setToolbarColors("#3F51B5", "#303F9F");
                List<MaterialSection> sections = getSectionList();
                for (int i = 1; i < sections.size(); i++) {
                    sections.get(i).unselect();
                }
                stockSection.select();
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Uses the back stack count as an index into getFragments: a count of 0 reads index 0 and a
     * count of 3 reads index 2. The listeners compare the result by identity with the shared
     * NoInternetFragment.
     */
    public final Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        return (Fragment) fm.getFragments().get(backStackEntryCount > 0 ? backStackEntryCount - 1 : backStackEntryCount);
    }

    @Override
    public void onDrawerSlide(View view, float v) {

    }

    /**
     * Refreshes the badge counts each time the drawer opens.
     */
    @Override
    public void onDrawerOpened(View view) {
        updateBadges();
    }

    @Override
    public void onDrawerClosed(View view) {

    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    /**
     * Passes each history store's count and the favourite store's count to its section, then sets
     * the download badge, so the online sections must exist. With a nonzero download count and an
     * existing cache file one is subtracted: 4 downloads with the cache file present show 3, while
     * a count of 0 stays 0.
     */
    private static void updateBadges() {
        pribevanHistorySection.a(AppSettings.WallpaperStore.getCount());
        setWallHistorySection.a(AppSettings.SetWallHistoryStore.getCount());
        widgetHistorySection.a(AppSettings.WidgetHistoryStore.getCount());
        favouritesSection.a(AppSettings.FavouriteStore.getCount());

        int downloadBadgeCount = AppController.getInstance().getSettings().getDownloadCount();
        if (downloadBadgeCount != 0 && AppController.getInstance().getSettings().getCacheFile().exists()) {
            downloadBadgeCount = downloadBadgeCount - 1;
        }
        downloadsSection.setBadgeCount(downloadBadgeCount);
    }

    /**
     * Copies the stored KEY_LAST_INDEX value, default 0, into the saved state under "index".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Retain the last visit index
        outState.putInt("index", AppSettings.prefs.getInt(AppConfig.KEY_LAST_INDEX, 0));
    }

    /**
     * Light and minimal dark themes use the given colours; minimal light and dark force black for
     * both. Called with #009688 and #00796B under the dark theme, the toolbar becomes black and
     * black. With no theme match nothing changes, and a malformed colour string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    final void setToolbarColors(String primaryColor, String secondaryColor) {
        if (AppSettings.SettingsHelper.isLightTheme()) {
            changeToolbarColor(Color.parseColor(primaryColor), Color.parseColor(secondaryColor));
        } else if (AppSettings.SettingsHelper.isMinimalLightTheme()) {
            changeToolbarColor(Color.parseColor("#000000"), Color.parseColor("#000000"));
        } else if (AppSettings.SettingsHelper.isMinimalDarkTheme()) {
            changeToolbarColor(Color.parseColor(primaryColor), Color.parseColor(secondaryColor));
        } else if (AppSettings.SettingsHelper.isDarkTheme()) {
            changeToolbarColor(Color.parseColor("#000000"), Color.parseColor("#000000"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check for WiFi Network Connection
        if (!offlineMode) {
            // Online only: every network is scanned for a connected type named WIFI or MOBILE,
            // compared ignoring case; any other type does not count as a connection.
            Boolean isWiFi = false,
                    isMobile = false;
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            for (NetworkInfo netInfo : connectivityManager.getAllNetworkInfo()) {
                if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                    if (netInfo.isConnected())
                        isWiFi = true;
                if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (netInfo.isConnected())
                        isMobile = true;
            }

            Boolean isWiFiMOB = isWiFi || isMobile;

            // With neither connected, a non-cancelable dialog offers Wi-Fi settings, closing the
            // app, or the settings screen; it is built again on every resume that finds no
            // connection.
            if (!isWiFiMOB) {
                new MaterialDialog.Builder(MainActivity.this)
                        .title(R.string.network_test_title)
                        .content(R.string.network_test_message)
                        .cancelable(false)
                        .positiveText(R.string.dilogposivitvemsg)
                        .negativeText(R.string.dilognegativemsg)
                        .neutralText(R.string.dilogneturalmsg)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                        .onNeutral(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // API 21 and newer open the general settings screen; older
                                // versions open the network operator settings.
                                if (Build.VERSION.SDK_INT >= 21) {
                                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                                } else {
                                    startActivity(new Intent(Settings.ACTION_NETWORK_OPERATOR_SETTINGS));
                                }
                            }
                        }).show();
            }
        }
        // Add Facebook SDK Events
        if (Build.VERSION.SDK_INT >= 15) {
            // App events are activated on resume and deactivated in onPause, both only on API 15
            // or newer.
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (networkDialog != null) {
            networkDialog.dismiss();
        }
        // Add Facebook SDK Events
        if (Build.VERSION.SDK_INT >= 15) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /**
     * The direct_share item opens a plain-text share chooser with the pro or free strings; every
     * item, direct_share included, is then passed to the parent, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.direct_share) {
            try {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                if (AppConfig.IS_PRO) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareactionprovidersubjectPro)));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareactionprovidersubject)));
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.DEBUG) e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Locate MenuItem with ShareActionProvider
        MenuItem item = menu.findItem(R.id.action_share_main);

        // Fetch and store ShareActionProvider
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(item);
        // Create share intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The provider's intent uses the same pro or free subject and text as the direct_share
        // item and onShareClicked.
        if (AppConfig.IS_PRO) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
        } else {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
        }
        // Set share intent to provider
        shareProvider.setShareIntent(shareIntent);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Callback from RateDialog; opens the pro or free rating target depending on the build.
     */
    @Override
    public final void rateApp() {
        Analytics.trackEvent("Rating Dialog", "Rating Dialog", "Rating Dialog", "Rating Dialog", this);
        if (AppConfig.IS_PRO) {
            AppController.getInstance().getSettings().openProRating();
        } else {
            AppController.getInstance().getSettings().openFreeRating();
        }
    }

    /**
     * Resets app_opened_count to 0 with commit, so the rate prompt at count 5 comes back after
     * five more counted opens.
     */
    @Override
    public final void onRateDismissed() {
        SharedPreferences appSharedPrefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        appOpenedCount = appSharedPrefs.getInt("app_opened_count", 1);
        appOpenedCount = 0;
        appSharedPrefs.edit().putInt("app_opened_count", appOpenedCount).commit();
    }

    /**
     * Callback from ShareDialog; the chooser opens only when some app handles the share intent,
     * with the fade transition only on API 19 or lower.
     */
    @Override
    public final void onShareClicked() {
        Analytics.trackEvent("Sharing Dialog", "Sharing Dialog", "Sharing Dialog", "Sharing Dialog", this);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (AppConfig.IS_PRO) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubjectPro));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertextPro));
            } else {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareactionprovidersubject));
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareactionprovidertext));
            }
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
                if (Build.VERSION.SDK_INT <= 19) {
                    overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                }
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.DEBUG) e.printStackTrace();
        }
    }

    /**
     * Resets app_opened_count_share to 0 with commit, so the share prompt at count 7 comes back
     * after seven more counted opens.
     */
    @Override
    public final void onShareDismissed() {
        SharedPreferences appSharedPrefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        appOpenedShareCount = appSharedPrefs.getInt("app_opened_count_share", 1);
        appOpenedShareCount = 0;
        appSharedPrefs.edit().putInt("app_opened_count_share", appOpenedShareCount).commit();
    }

    /**
     * Shows a toast and asks for the same thumbnail refresh that a() triggers on every third
     * counted open.
     */
    @Override
    public final void onChangeThumbnail() {
        Toast.makeText(this, getResources().getString(R.string.change_thumbnail), Toast.LENGTH_SHORT).show();
        AppController.getInstance().getSettings().refreshThumbnail();
    }

    /**
     * After a don't-ask-again denial this opens the app's own details settings page so storage can
     * be granted there; otherwise it requests the permission again, and the answer arrives in
     * onRequestPermissionsResult.
     */
    @Override
    public final void onPermissionSettings() {
        if (permanentlyDenied) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else {
            PermissionHelper.requestStoragePermission(this);
        }
    }

    /**
     * A result code of 95, whatever the request code, finishes this activity and restarts the app
     * through SplashActivity with a fade; other results are ignored and the parent is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 95) {
            finish();
            startActivity(new Intent(MainActivity.this, SplashActivity.class));
            overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        }
    }

    /**
     * Runs the two HEAD probes off the main thread and shows the dialogs they unlock on the main
     * thread; the results travel through the static flags of the outer class.
     */
    private final class ServerCheckTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected final void onPreExecute() {
        }

        @Override
        protected final Boolean doInBackground(String... serverUrls) {
            return fetchFlags(serverUrls);
        }

        @Override
        protected final void onPostExecute(Boolean flag) {
            // Dialog Checks
            try {
                // The changelog dialog needs both newVersionFlag and changeLogFlag, and both are
                // cleared before it is shown; the announcement dialog needs only announcementFlag,
                // which is also cleared first.
                if (newVersionFlag && changeLogFlag) {
                    newVersionFlag = false;
                    changeLogFlag = false;
                    new ChangeLogDialog().show(getFragmentManager(), "tag");
                }
                if (announcementFlag) {
                    announcementFlag = false;
                    new AnnouncementDialog().show(getFragmentManager(), "tag");
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.DEBUG) e.printStackTrace();
            }
        }

        /**
         * Expects the version URL at index 0 and the announcement URL at index 1. Each gets a HEAD
         * request, and only status 200 sets its flag while any other status clears it. On an
         * exception, flags not yet written keep their earlier values and false is returned;
         * otherwise the result says whether the version URL answered 200.
         */
        private Boolean fetchFlags(String... serverUrls) {
            try {
                // setFollowRedirects is static, so it turns off redirect following for every
                // HttpURLConnection created afterwards in the process, and a redirect status here
                // counts as not 200.
                HttpURLConnection.setFollowRedirects(false);
                HttpURLConnection con =
                        (HttpURLConnection) new URL(serverUrls[1]).openConnection();
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    announcementFlag = true;
                } else {
                    announcementFlag = false;
                }
                // The second probe reuses the variable for the version URL; its status decides
                // changeLogFlag and the return value.
                con =
                        (HttpURLConnection) new URL(serverUrls[0]).openConnection();
                con.setRequestMethod("HEAD");
                System.out.println(con.getResponseCode());
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    changeLogFlag = true;
                } else {
                    changeLogFlag = false;
                }
                return con.getResponseCode() == HttpURLConnection.HTTP_OK;
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.getInstance().core.log("MyAsyncTask#1708");
                com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                if (AppConfig.DEBUG) e.printStackTrace();
            }
            return false;
        }
    }
}
