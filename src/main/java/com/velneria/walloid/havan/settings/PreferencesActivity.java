/*
 * Settings screen that hosts a preference list and runs the actions that list offers. onCreate
 * applies one of four theme flags before the window is built, colours the toolbar to match and
 * puts PreferencesFragment into content_frame. The fragment sends each click, by preference key,
 * to a dialog, another activity or a sub-page fragment. The activity implements the listener
 * interfaces of those dialogs, so theme, cache and delete-wallpaper answers are handled here. The
 * static inSubPage flag, toolbar and context are shared between the activity and the fragment, so
 * Back and Home can swap a sub page for the main list.
 */
package com.velneria.walloid.havan.settings;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloid.chirag.fragments.PribevanWidgetSettingsFragment;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.chirag.app.AppController;
import com.velneria.walloid.chirag.pribevan.PribevanSettingsActivity;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloid.chirag.widget.RandomWidgetAdder;
import com.velneria.walloid.havan.dialogs.AppThemesDialog;
import com.velneria.walloid.havan.dialogs.ChangeLogDialog;
import com.velneria.walloid.havan.dialogs.ClearCacheDialog;
import com.velneria.walloid.havan.dialogs.ClearDataDialog;
import com.velneria.walloid.havan.dialogs.DeleteWallDialog;
import com.velneria.walloid.havan.dialogs.NotificationDataDialog;
import com.velneria.walloid.havan.dialogs.ThumbnailDialog;
import com.velneria.walloid.havan.sliders.DefaultIntro;
import com.velneria.walloid.havan.utils.Analytics;
import com.velneria.walloidpro.R;

import java.io.File;

/**
 * Each dialog interface listed here has its callbacks implemented on this activity, so choices
 * from dialogs opened by the fragment are handled by the methods below.
 */
public class PreferencesActivity extends AppCompatActivity implements AppThemesDialog.AppThemesDialogListener, ClearCacheDialog.ClearCacheDialogListener, DeleteWallDialog.DeleteWallDialogListener, NotificationDataDialog.NotificationDataDialogListener, ThumbnailDialog.ThumbnailDialogListener {
    private final static String TAG = PreferencesActivity.class.getSimpleName();
    /**
     * Set to true by the fragment when it swaps in a sub page. onBackPressed and
     * onOptionsItemSelected read it to decide whether to restore the main list. Because it is
     * static, the activity and fragment share one value.
     */
    public static boolean inSubPage = false;
    /**
     * Filled from the package manager in onCreate. If that lookup fails it keeps its earlier
     * value, which is null on first use.
     */
    public static String appVersion = null;
    /**
     * Assigned in onCreate. The fragment uses it as the context for the About intent.
     */
    private static Context context;
    /**
     * Static so that the static setToolbarTitle can reach it. It is only set once onCreate has run
     * setContentView, so setToolbarTitle must not be called before that.
     */
    private static Toolbar toolbar;

    @Override
    protected void onDestroy() {
        // A theme change that is still pending when the activity dies is cleared here, so it
        // cannot carry over into the next launch.
        super.onDestroy();
        if (AppSettings.SettingsHelper.isThemeChanged()) {
            AppSettings.SettingsHelper.setThemeChanged(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The theme must be set before super.onCreate and setContentView, because views take
            // their attributes from the theme active when they are inflated. If no flag is true,
            // the theme from the manifest stays in force.
            if (AppSettings.SettingsHelper.isDefaultTheme()) {
                setTheme(R.style.MyPreferenceTheme);
            } else if (AppSettings.SettingsHelper.isMinimalLightTheme()) {
                setTheme(R.style.MyPreferenceMinimalLightTheme);
            } else if (AppSettings.SettingsHelper.isMinimalDarkTheme()) {
                setTheme(R.style.MyPreferenceMinimalDarkTheme);
            } else if (AppSettings.SettingsHelper.isDarkTheme()) {
                setTheme(R.style.MyPreferenceDarkTheme);
            }
            try {
                // Failure here is only logged. Setup continues without a version name.
                appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.debug) {
                    e.printStackTrace();
                }
            }
            super.onCreate(savedInstanceState);
            // The Facebook SDK is only initialised on API 15 and above, the same guard onResume
            // and onPause use for app-event logging.
            if (Build.VERSION.SDK_INT >= 15) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            context = this;
            setContentView(R.layout.settings);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Checks the theme flags in the same order as the setTheme chain above, so the toolbar
            // colour always agrees with the theme applied.
            if (AppSettings.SettingsHelper.isDefaultTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
            } else if (AppSettings.SettingsHelper.isMinimalLightTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
            } else if (AppSettings.SettingsHelper.isMinimalDarkTheme()) {
                toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
            } else if (AppSettings.SettingsHelper.isDarkTheme()) {
                toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
            // replace swaps out whatever is in content_frame, so after a recreation the restored
            // fragment gives way to a fresh main list.
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new PreferencesFragment()).commit();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.debug) {
                e.printStackTrace();
            }
        }

    }

    private void showSnackbar(String text) {
        // The snackbar is anchored to the fragment container, so it appears over the settings
        // list.
        Snackbar.make(findViewById(R.id.content_frame), text, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public final void onDeleteWallConfirmed() {
        // Deletes whichever wallpaper the settings object currently reports as current.
        AppController.getInstance().getSettings().deleteWallpaper(AppController.getInstance().getSettings().getCurrentWallpaper());
        showSnackbar(getString(R.string.delete_wall_positive));
    }

    @Override
    public final void onDeleteWallCancelled() {
        showSnackbar(getString(R.string.cachenegativeresponse));
    }

    @Override
    public final void onDeleteWallDismissed() {

    }

    @Override
    public final void onThemeSelected(int pos) {
        try {
            switch (pos) {
                case 0:
                    AppSettings.SettingsHelper.setDefaultTheme(true);
                    AppSettings.SettingsHelper.setMinimalLightTheme(false);
                    AppSettings.SettingsHelper.setMinimalDarkTheme(false);
                    AppSettings.SettingsHelper.setDarkTheme(false);
                    AppSettings.SettingsHelper.setThemeChanged(true);
                    break;
                case 1:
                    AppSettings.SettingsHelper.setMinimalLightTheme(true);
                    AppSettings.SettingsHelper.setDefaultTheme(false);
                    AppSettings.SettingsHelper.setMinimalDarkTheme(false);
                    AppSettings.SettingsHelper.setDarkTheme(false);
                    AppSettings.SettingsHelper.setThemeChanged(true);
                    break;
                case 2:
                    AppSettings.SettingsHelper.setMinimalDarkTheme(true);
                    AppSettings.SettingsHelper.setDefaultTheme(false);
                    AppSettings.SettingsHelper.setMinimalLightTheme(false);
                    AppSettings.SettingsHelper.setDarkTheme(false);
                    AppSettings.SettingsHelper.setThemeChanged(true);
                    break;
                case 3:
                    AppSettings.SettingsHelper.setDarkTheme(true);
                    AppSettings.SettingsHelper.setDefaultTheme(false);
                    AppSettings.SettingsHelper.setMinimalLightTheme(false);
                    AppSettings.SettingsHelper.setMinimalDarkTheme(false);
                    AppSettings.SettingsHelper.setThemeChanged(true);
                    break;
                default:
                    break;
            }
            // Result code 95 is handed to the caller. finish closes the screen, so the new flags
            // are read the next time onCreate runs.
            setResult(95);
            finish();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.debug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCacheClearConfirmed() {
        try {
            // clearAppCache catches its own failures, so the success snackbar below is shown even
            // when deletion stopped partway.
            clearAppCache(this);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.debug) {
                e.printStackTrace();
            }
        }
        showSnackbar(getString(R.string.cachepostiveresponse));
    }

    @Override
    public final void onCacheClearCancelled() {
        showSnackbar(getString(R.string.cachenegativeresponse));
    }

    /**
     * Static so it can be called with any Context and no instance of this activity. Only the
     * directory returned by getCacheDir is touched.
     */
    public static void clearAppCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                deleteRecursively(dir);
            }
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.debug) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Deletes depth-first: children go before their parent, because File.delete only removes a
     * directory once it is empty. The first child that fails stops the walk and returns false,
     * leaving the rest in place. For example, with cache/a/b.txt, b.txt is deleted, then a, then
     * the cache directory itself. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onBackPressed() {
        // In a sub page (widget/Pribevan settings or Find us), Back returns to the main list and
        // keeps the activity open. Only on the main list does Back leave.
        if (inSubPage) {
            inSubPage = false;
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new PreferencesFragment()).commit();
            setToolbarTitle(getResources().getString(R.string.settings_title));
        } else {
            // The flag is cleared here so a theme change is consumed once. onDestroy clears it as
            // well. The result is set before the default handling finishes the activity, which is
            // when the result is taken.
            if (AppSettings.SettingsHelper.isThemeChanged()) {
                AppSettings.SettingsHelper.setThemeChanged(false);
                setResult(95);
            }
            // With no theme change, the caller's result stays unset. The default handling then
            // finishes the activity.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        if (item.getItemId() == android.R.id.home) {
            if (inSubPage) {
                ret = true;
                inSubPage = false;
                getFragmentManager().beginTransaction().replace(R.id.content_frame, new PreferencesFragment()).commit();
                setToolbarTitle(getResources().getString(R.string.settings_title));
            }
        } else {
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * A null title falls back to the settings title. This works only after onCreate has set the
     * static toolbar.
     */
    public static void setToolbarTitle(String title) {
        if (title != null) {
            toolbar.setTitle(title);
        } else {
            toolbar.setTitle(R.string.settings_title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 15) {
            // Paired with deactivateApp in onPause under the same API guard, so each activation is
            // matched.
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= 15) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /**
     * Builds the settings list from pref_settings, registers itself as the click listener for each
     * actionable preference and sends each click to its handler by key.
     */
    public static final class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        CheckBoxPreference analyticsPref;
        Preference changeLogPref;
        /**
         * Counts taps on the analytics preference. The count resets to 0 on the tenth tap, and a
         * new fragment instance starts again at 0.
         */
        int buildNumberTapCount = 0;
        /**
         * These keys must match the keys in pref_settings, because onCreate looks each preference
         * up by them.
         */
        private String changeLogKey = "change_log";
        private String deleteWallKey = "delete_wall";
        private String clearCacheKey = "clear_cache";
        private String clearDataKey = "clearing_data";
        private String widgetShortcutKey = "widget_shortcut";
        private String rateKey = "rate";
        private String widgetPribevanSettingsKey = "widget_pribevan_settings";
        private String thumbnailKey = "thumbnail";
        private String analyticsKey = "cbp_analytics";
        private String appNameKey = "app_name";
        private String notifyKey = "notify";
        private String aboutKey = "about";
        private String findUsKey = "find_us";
        private String pribevanSettingsKey = "pribevan_settings";

        /**
         * For a ListPreference, sets the summary to the display entry whose value matches the new
         * one. For example, a value found at index 1 shows entries[1]. A value not found gives -1
         * and clears the summary. Returning true accepts the change.
         */
        private static Preference.OnPreferenceChangeListener summaryUpdater = new Preference.OnPreferenceChangeListener() {
            @Override
            public final boolean onPreferenceChange(Preference preference, Object stringObject) {
                String stringRep = stringObject.toString();
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    int prefIndex = listPreference.findIndexOfValue(stringRep);
                    preference.setSummary(prefIndex >= 0 ? listPreference.getEntries()[prefIndex] : null);
                }
                return true;
            }
        };
        private Preference appThemesPref;
        Preference clearDataPref;
        Preference widgetClickCountPref;
        Preference widgetShortcutPref;
        Preference ratePref;
        Preference notifyPref;
        Preference thumbnailPref;
        Preference aboutPref;
        Preference pribevanSettingsPref;
        Preference findUsPref;
        MyCustomPreferenceCategory appNameCategory;
        Preference widgetPribevanSettingsPref;

        @Override
        public final void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Installs the activity's toolbar as the action bar once the fragment is attached to a
            // created activity.
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            try {
                String key = preference.getKey();
                /**
                 * Clear cache
                 */
                if (key.equalsIgnoreCase(clearCacheKey)) {
                    Analytics.logEvent("Clear Cache", "Settings_Fragment", "Clearing cache", "Preferences", getActivity());
                    ClearCacheDialog dialog = new ClearCacheDialog();
                    // The activity implements ClearCacheDialogListener, whose confirm and cancel
                    // methods show the matching snackbar.
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                }
                /**
                 * Change Log
                 */
                else if (key.equalsIgnoreCase(changeLogKey)) {
                    Analytics.logEvent("Change Log", "Settings_Fragment", "Change Log", "Preferences", getActivity());
                    ChangeLogDialog dialog = new ChangeLogDialog();
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                } else if (key.equalsIgnoreCase(deleteWallKey)) {
                    DeleteWallDialog dialog = new DeleteWallDialog();
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                } else if (key.equalsIgnoreCase(clearDataKey)) {
                    Analytics.logEvent("Clear Data Dialog", "Settings", "Settings", "Settings", getActivity());
                    ClearDataDialog dialog = new ClearDataDialog();
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                } else if (key.equalsIgnoreCase(widgetShortcutKey)) {
                    Analytics.logEvent("Widget Shortcut Added", "Settings", "Settings", "Settings", getActivity());
                    Intent intent = new Intent(getActivity().getApplicationContext(), RandomWidgetAdder.class);
                    startActivity(intent);
                    return true;
                } else if (key.equalsIgnoreCase(rateKey)) {
                    Analytics.logEvent("Rating", "Settings", "Rating", "Settings", getActivity());
                    if (AppConfig.isPro) {
                        AppController.getInstance().getSettings().rateProApp();
                    } else {
                        AppController.getInstance().getSettings().rateFreeApp();
                    }
                    return true;
                } else if (key.equalsIgnoreCase(widgetPribevanSettingsKey)) {
                    Analytics.logEvent("Widget Settings", "Settings", "Settings", "Settings", getActivity());
                    // The flag is set before the swap so that Back or Home will bring the main
                    // list back.
                    inSubPage = true;
                    // The title becomes the widget header, a space, then the settings title.
                    setToolbarTitle(getResources().getString(R.string.pref_header_widget_pribevan) + " " + getResources().getString(R.string.settings_title));
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new PribevanWidgetSettingsFragment()).commit();
                    return true;
                } else if (key.equalsIgnoreCase(thumbnailKey)) {
                    Analytics.logEvent("Thumbnail Dialog", "Settings", "Settings", "Settings", getActivity());
                    ThumbnailDialog dialog = new ThumbnailDialog();
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                } else if (key.equalsIgnoreCase(analyticsKey)) {
                    // Every tap is logged with its running count. Only the tenth tap copies the
                    // registration id to the clipboard as plain text labelled regid, shows a
                    // styled toast and resets the count. So taps 1 to 9 are only logged, tap 10
                    // copies, and tap 11 logs a count of 1.
                    buildNumberTapCount += 1;
                    Analytics.logEvent("Tapping Build Number Count: " + buildNumberTapCount, "Settings_Fragment", "Settings", "Preferences", getActivity());
                    if (buildNumberTapCount == 10) {
                        String deviceID = AppSettings.SettingsHelper.getRegistrationId();
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("regid", deviceID);
                        clipboard.setPrimaryClip(clip);
                        Toast toast = Toast.makeText(getActivity(), "    ¯\\_(ツ)_/¯    ", Toast.LENGTH_SHORT);
                        View v = toast.getView();
                        // The toast view gets a white background and the message text a dark
                        // purple colour.
                        v.setBackgroundColor(0xFFFFFFFF);
                        TextView text = (TextView) v.findViewById(android.R.id.message);
                        text.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDarkPrimaryDeepPurple));
                        toast.show();
                        buildNumberTapCount = 0;
                    }
                    return true;
                } else if (key.equalsIgnoreCase(notifyKey)) {
                    Analytics.logEvent("NotificationData Dialog ", "Settings_Fragment", "Settings", "Preferences", getActivity());
                    NotificationDataDialog dialog = new NotificationDataDialog();
                    dialog.show(getFragmentManager(), "tag");
                    return true;
                } else if (key.equalsIgnoreCase(aboutKey)) {
                    Analytics.logEvent("About Dialog ", "Settings_Fragment", "Settings", "Preferences", getActivity());
                    // Built from the activity context held in the static field, which onCreate
                    // sets.
                    Intent about = new Intent(context, About.class);
                    startActivity(about);
                    getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                    return true;
                } else if (key.equalsIgnoreCase(findUsKey)) {
                    Analytics.logEvent("Find us preference click ", "Settings_Fragment", "Settings", "Preferences", getActivity());
                    inSubPage = true;
                    // Find us keeps the plain settings title, unlike the widget sub page.
                    setToolbarTitle(getResources().getString(R.string.settings_title));
                    getFragmentManager().beginTransaction().replace(R.id.content_frame, new FindUsFragment()).commit();
                    return true;
                } else if (key.equals("app_themes")) {
                    Analytics.logEvent("App Themes", "Settings_Fragment", "Settings", "Preferences", getActivity());
                    // Pro builds show the themes dialog through the activity's fragment manager.
                    // The activity implements AppThemesDialogListener, and its onThemeSelected
                    // applies the choice. Other builds set the show-intro flag and open
                    // DefaultIntro instead.
                    if (AppConfig.isPro) {
                        AppThemesDialog dialog = new AppThemesDialog();
                        dialog.show(getActivity().getFragmentManager(), "tag");
                    } else {
                        AppSettings.SettingsHelper.setShowIntro(true);
                        Intent startIntro = new Intent(getActivity(), DefaultIntro.class);
                        startActivity(startIntro);
                        getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                    }
                    return true;
                } else if (key.equalsIgnoreCase(pribevanSettingsKey)) {
                    Analytics.logEvent("Pribevan Settings", "Settings_Fragment", "Settings", "Preferences", getActivity());
                    Intent pribevanSettings = new Intent(getActivity(), PribevanSettingsActivity.class);
                    startActivity(pribevanSettings);
                    getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                    return true;
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.debug) {
                    e.printStackTrace();
                }
            }

            // Reached for keys with no branch here and after a caught exception.
            return false;
        }

        @Override
        public final void onResume() {
            super.onResume();
            // Set up a listener whenever a key changes
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Analytics.logEvent("Settings_onCreate", "Settings_Fragment", "Settings created", "Preferences", getActivity());
            addPreferencesFromResource(R.xml.pref_settings);
            changeLogPref = (Preference) findPreference(changeLogKey);
            changeLogPref.setOnPreferenceClickListener(this);
            analyticsPref = (CheckBoxPreference) getPreferenceManager().findPreference(analyticsKey);
            clearDataPref = (Preference) findPreference(clearDataKey);
            clearDataPref.setOnPreferenceClickListener(this);
            widgetClickCountPref = (Preference) findPreference("widget_click_count");
            // Shows the click count as it was when the fragment was created, e.g. "Count : 5". It
            // does not update while the screen is open.
            widgetClickCountPref.setSummary("Count : " + AppSettings.WidgetStats.getClickCount());
            widgetPribevanSettingsPref = (Preference) findPreference(widgetPribevanSettingsKey);
            widgetPribevanSettingsPref.setOnPreferenceClickListener(this);
            widgetShortcutPref = (Preference) findPreference(widgetShortcutKey);
            widgetShortcutPref.setOnPreferenceClickListener(this);
            ratePref = (Preference) findPreference(rateKey);
            ratePref.setOnPreferenceClickListener(this);
            appNameCategory = (MyCustomPreferenceCategory) findPreference(appNameKey);
            appNameCategory.setTitle(getActivity().getResources().getString(R.string.app_name));
            // The title and summary each join a resource string and the app name with a space
            // between them.
            analyticsPref.setTitle(getActivity().getResources().getString(R.string.pref_title_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));
            analyticsPref.setSummary(getActivity().getResources().getString(R.string.pref_description_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));

            // The checkbox also gets the click listener. The tap counter in onPreferenceClick runs
            // on its clicks.
            analyticsPref.setOnPreferenceClickListener(this);
            pribevanSettingsPref = (Preference) findPreference(pribevanSettingsKey);
            pribevanSettingsPref.setOnPreferenceClickListener(this);
            thumbnailPref = (Preference) findPreference(thumbnailKey);
            thumbnailPref.setOnPreferenceClickListener(this);
            notifyPref = (Preference) findPreference(notifyKey);
            notifyPref.setOnPreferenceClickListener(this);
            aboutPref = (Preference) findPreference(aboutKey);
            aboutPref.setOnPreferenceClickListener(this);
            findUsPref = (Preference) findPreference(findUsKey);
            findUsPref.setOnPreferenceClickListener(this);
            //Preference Themes
            appThemesPref = (Preference) findPreference("app_themes");
            appThemesPref.setOnPreferenceClickListener(this);

        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts only when cbp_analytics is now false. A missing value reads as true and
            // leaves the box alone. A true value does not re-check it either.
            if (key.equalsIgnoreCase("cbp_analytics")) {
                if (!sharedPreferences.getBoolean("cbp_analytics", true)) {
                    analyticsPref.setChecked(false);
                }
            }
        }
    }

}
