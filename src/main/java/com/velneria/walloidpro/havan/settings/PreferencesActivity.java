/*
 * Hosts the app's settings screen: the activity applies one of four themes, sets up the toolbar
 * and puts a SettingsFragment in the content frame, and it also implements the callbacks for the
 * cache, delete, thumbnail, notification and theme dialogs. The fragment loads the preference XML,
 * wires a click listener on each entry and, per key, shows a dialog, starts another activity or
 * swaps in a sub-screen fragment. Sub-screens set the static showingSubScreen flag, which the Up
 * button and back press check to restore the main list and title. Static toolbar and activeContext
 * fields are shared with the static nested fragment, so onCreate must assign them before the
 * fragment uses them.
 */
package com.velneria.walloidpro.havan.settings;

import app.util.AppUtils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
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
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.pribevan.PribevanSettingsActivity;
import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;
import com.velneria.walloidpro.havan.sliders.DefaultIntro;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.ui.browse.CategoryFragment;
import app.dialog.EmptyCallback;
import app.dialog.ThumbnailQualityDialog;
import app.dialog.ChangeLogDialog;
import app.dialog.ThemeDialog;
import app.dialog.ClearCacheDialog;
import app.dialog.ClearDataDialog;
import app.dialog.DeleteWallDialog;
import app.dialog.NotifyDialog;
import lib.wall.core.ui.settings.FindUsFragment;
import lib.wall.core.ui.settings.SettingsPreloader;

import java.io.File;

public class PreferencesActivity extends AppCompatActivity implements ClearCacheDialog.ClearCacheListener,
        DeleteWallDialog.DeleteWallListener, EmptyCallback,
        ThumbnailQualityDialog.ThumbnailQualityDialogListener, NotifyDialog.NotifyListener,
        ThemeDialog.ThemeListener {
  private static final String TAG = PreferencesActivity.class.getSimpleName();
  /**
   * Set to the most recently created instance in onCreate; the fragment uses it as the Context
   * when it starts the About screen.
   */
  public static Context activeContext;
  /**
   * Static so the nested fragment can retitle it through setToolbarTitle; it holds the toolbar of
   * the most recently created activity.
   */
  public static Toolbar toolbar;
  /**
   * True while a sub-screen fragment fills the content frame; the Up button and back press read it
   * to return to the list instead of leaving.
   */
  public static boolean showingSubScreen;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    try {
      // A theme must be set before super.onCreate and setContentView for the views to use it; the
      // checks run in order, the first true one wins, and if none matches the manifest theme
      // stays.
      if (AppUtils.isLightTheme()) {
        setTheme(R.style.MyPreferenceTheme);
      } else if (AppUtils.isMinimalLightTheme()) {
        setTheme(R.style.MyPreferenceMinimalLightTheme);
      } else if (AppUtils.isMinimalDarkTheme()) {
        setTheme(R.style.MyPreferenceMinimalDarkTheme);
      } else if (AppUtils.isDarkTheme()) {
        setTheme(R.style.MyPreferenceDarkTheme);
      }
      String versionName = "";
      try {
        versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        Crashlytics.getInstance().core.logException(e);
        if (AppConstants.DEBUG_LOGGING)
          e.printStackTrace();
      }

      super.onCreate(savedInstanceState);
      FacebookSdk.sdkInitialize(getApplicationContext());
      activeContext = this;
      setContentView(R.layout.settings);
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      // Follows the same theme order as above: light and minimal dark get deep purple, minimal
      // light and dark get black.
      if (AppUtils.isLightTheme()) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
      } else if (AppUtils.isMinimalLightTheme()) {
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
      } else if (AppUtils.isMinimalDarkTheme()) {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDeepPurple));
      } else if (AppUtils.isDarkTheme()) {
        toolbar.setBackgroundColor(Color.parseColor("#000000"));
      }
      // replace drops any fragment already in the frame, including one restored from
      // savedInstanceState, so only this fresh list remains.
      getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
    } catch (Exception ex) {
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
  }

  /**
   * Null falls back to the settings title resource; it uses the static toolbar, so it must not run
   * before onCreate has assigned it.
   */
  public static void setToolbarTitle(String title) {
    if (title != null) {
      toolbar.setTitle(title);
    } else {
      toolbar.setTitle(R.string.settings_title);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    final int id = item.getItemId();
    // Only Up is handled here: on a sub-screen it restores the list and title and consumes the
    // event, otherwise it returns false and leaves the event unhandled.
    if (id == android.R.id.home) {
      if (showingSubScreen) {
        PreferencesActivity.showingSubScreen = false;
        getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
        setToolbarTitle(getResources().getString(R.string.settings_title));
        return true;
      } else
        return false;
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onThemeSelected(int preferredTheme) {
    try {
      AppUtils.saveTheme(preferredTheme);
      setResult(95);
      finish();
    } catch (Exception ex) {
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    AppEventsLogger.deactivateApp(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppEventsLogger.activateApp(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // When the boolean under THEME_PREFERENCE_KEY is true, the theme-changed flag is reset as the
    // activity goes away, matching what onBackPressed does before finishing.
    if (PrefManager.pref.getBoolean(AppConstants.THEME_PREFERENCE_KEY, false)) {
      AppUtils.setThemeChanged(false);
    }
  }

  public void showSnackbar(String message) {
    // Anchored to the content frame, so the snackbar appears over whichever fragment is currently
    // shown.
    Snackbar snackbar = Snackbar.make(findViewById(R.id.content_frame), message, Snackbar.LENGTH_SHORT);
    snackbar.show();
  }

  @Override
  public void onConfirm() {
    // Deletes every wallpaper saved in the gallery folder.
    AppController.getInstance().getSessionManager().clearGallery();
    // The snackbar follows the clearing call, so it appears only if clearGallery returns without
    // throwing.
    showSnackbar(getString(R.string.delete_wall_positive));
  }

  @Override
  public void onCancel() {
    showSnackbar(getString(R.string.cachenegativeresponse));
  }


  @Override
  public void onThumbnailQualityChanged() {

  }

  @Override
  public void onNotificationsChanged() {
  }

  /**
   * Mirrors the home button: a sub-screen goes back to the main list, otherwise the result is set
   * before the default back handling finishes the activity, which is when the result is taken.
   */
  @Override
  public void onBackPressed() {
    if (showingSubScreen) {
      showingSubScreen = false;
      getFragmentManager().beginTransaction().replace(R.id.content_frame, new SettingsFragment()).commit();
      setToolbarTitle(getResources().getString(R.string.settings_title));
    } else {
      if(PrefManager.pref.getBoolean(AppConstants.THEME_PREFERENCE_KEY, false)){
        AppUtils.setThemeChanged(false);
        setResult(95);
      }
      super.onBackPressed();
    }

  }

  /**
   * Static nested so the framework can recreate it without an outer instance; it reaches the
   * activity only through getActivity and the static fields.
   */
  public static class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener,
          SharedPreferences.OnSharedPreferenceChangeListener {

    public CheckBoxPreference analyticsPref;
    public Preference changeLogPref, ratePref, appThemesPref,
            clearDataPref, widgetPribevanPref, widgetShortcutPref, thumbnailPref,
            aboutPref, findUsPref, widgetClickCountPref, pribevanSettingsPref, notifyPref;
    public MyCustomPreferenceCategory appNameCategory;

    /**
     * Counts taps on the analytics entry and restarts at 0 after the tenth; it lives in the
     * fragment instance, so a newly created list starts counting from 0 again.
     */
    public int tapCount = 0;

    /**
     * Each key must exist in pref_settings: findPreference returns null for an absent key, and
     * onCreate would then throw when it calls a method on it.
     */
    public String changeLogKey = "change_log",
            deleteWallKey = "delete_wall", clearCacheKey = "clear_cache",
            clearDataKey = "clearing_data",
            widgetShortcutKey = "widget_shortcut", rateKey = "rate", widgetPribevanKey = "widget_pribevan_settings",
            thumbnailKey = "thumbnail", analyticsKey = "cbp_analytics", appNameKey = "app_name",
            notifyKey = "notify", aboutKey = "about", findUsKey = "find_us",
            pribevanSettingsKey = "pribevan_settings";

    // Instantiated once when this fragment class is loaded
    static {
      new SettingsPreloader();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
      ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      // Unlike the click handler this setup has no try, so any failed lookup or cast below makes
      // the fragment's onCreate throw.
      super.onCreate(savedInstanceState);
      PrefUtils.trackEvent("Settings_onCreate", "Settings_Fragment", "Settings created", "Preferences", getActivity());
      addPreferencesFromResource(R.xml.pref_settings);
      changeLogPref = findPreference(changeLogKey);
      changeLogPref.setOnPreferenceClickListener(this);
      // The analytics entry must be a CheckBoxPreference; its click is also used for the tap
      // counter in onPreferenceClick.
      analyticsPref = (CheckBoxPreference) getPreferenceManager().findPreference(analyticsKey);
      clearDataPref = findPreference(clearDataKey);
      clearDataPref.setOnPreferenceClickListener(this);
      widgetClickCountPref = findPreference("widget_click_count");
      // The summary is computed once here, for example "Count : 3", and is not refreshed while the
      // screen stays open.
      widgetClickCountPref.setSummary("Count : " + PrefUtils.getWidgetClickCount());
      widgetPribevanPref = findPreference(widgetPribevanKey);
      widgetPribevanPref.setOnPreferenceClickListener(this);
      widgetShortcutPref = findPreference(widgetShortcutKey);
      widgetShortcutPref.setOnPreferenceClickListener(this);
      ratePref = findPreference(rateKey);
      ratePref.setOnPreferenceClickListener(this);
      // The XML must declare this entry as MyCustomPreferenceCategory, or the cast throws.
      appNameCategory = (MyCustomPreferenceCategory) findPreference(appNameKey);
      appNameCategory.setTitle(getActivity().getResources().getString(R.string.app_name));
      analyticsPref.setTitle(getActivity().getResources().getString(R.string.pref_title_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));
      analyticsPref.setSummary(getActivity().getResources().getString(R.string.pref_description_improve_app) + " " + getActivity().getResources().getString(R.string.app_name));
      analyticsPref.setOnPreferenceClickListener(this);
      pribevanSettingsPref= findPreference(pribevanSettingsKey);
      pribevanSettingsPref.setOnPreferenceClickListener(this);
      thumbnailPref = findPreference(thumbnailKey);
      thumbnailPref.setOnPreferenceClickListener(this);
      notifyPref = findPreference(notifyKey);
      notifyPref.setOnPreferenceClickListener(this);
      aboutPref = findPreference(aboutKey);
      aboutPref.setOnPreferenceClickListener(this);
      findUsPref = findPreference(findUsKey);
      findUsPref.setOnPreferenceClickListener(this);
      appThemesPref = findPreference("app_themes");
      appThemesPref.setOnPreferenceClickListener(this);
      findPreference(clearCacheKey).setOnPreferenceClickListener(this);
      findPreference(deleteWallKey).setOnPreferenceClickListener(this);

    }

    /**
     * Compares the key with each known key in turn, ignoring case except for app_themes, which is
     * matched exactly; a handled key returns true, while an unknown key, a null key or any
     * exception ends at return false.
     */
    @Override
    public boolean onPreferenceClick(Preference pref) {
      try {
        String preferenceKey = pref.getKey();
        if (preferenceKey.equalsIgnoreCase(clearCacheKey)) {
          PrefUtils.trackEvent("Clear Cache", "Settings_Fragment", "Clearing cache", "Preferences", getActivity());
          ClearCacheDialog clearCacheDialog = new ClearCacheDialog();
          clearCacheDialog.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(changeLogKey)) {
          PrefUtils.trackEvent("Change Log", "Settings_Fragment", "Change Log", "Preferences", getActivity());
          ChangeLogDialog changeLogDialog = new ChangeLogDialog();
          changeLogDialog.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(deleteWallKey)) {
          DeleteWallDialog deleteWallDialog = new DeleteWallDialog();
          deleteWallDialog.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(clearDataKey)) {
          PrefUtils.trackEvent("Clear Data Dialog", "Settings", "Settings", "Settings", getActivity());
          ClearDataDialog clearDataDialog = new ClearDataDialog();
          clearDataDialog.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(widgetShortcutKey)) {
          PrefUtils.trackEvent("Widget Shortcut Added", "Settings", "Settings", "Settings", getActivity());
          startActivity(new Intent(getActivity().getApplicationContext(), RandomWidgetAdder.class));
          return true;
        } else if (preferenceKey.equalsIgnoreCase(rateKey)) {
          PrefUtils.trackEvent("Rating", "Settings", "Rating", "Settings", getActivity());
          // adsDisabled chooses which store page opens: the paid app page when true, the free one
          // otherwise.
          if (AppConstants.adsDisabled) {
            AppController.getInstance().getSessionManager().openPaidAppPage();
          } else {
            AppController.getInstance().getSessionManager().openFreeAppPage();
          }
          return true;
        } else if (preferenceKey.equalsIgnoreCase(widgetPribevanKey)) {
          PrefUtils.trackEvent("Widget Settings", "Settings", "Settings", "Settings", getActivity());
          // The flag is raised before the swap so that back or Up then restores the main list
          // instead of closing the activity.
          showingSubScreen = true;
          setToolbarTitle(getResources().getString(R.string.pref_header_widget_pribevan) + " " + getResources().getString(R.string.settings_title));
          // This fragment's manager is the activity's, so replacing content_frame removes this
          // list from the screen.
          getFragmentManager().beginTransaction().replace(R.id.content_frame, new CategoryFragment()).commit();
          return true;
        } else if (preferenceKey.equalsIgnoreCase(thumbnailKey)) {
          PrefUtils.trackEvent("Thumbnail Dialog", "Settings", "Settings", "Settings", getActivity());
          ThumbnailQualityDialog thumbnail = new ThumbnailQualityDialog();
          thumbnail.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(analyticsKey)) {
          // Each tap is tracked with its running count; on the tenth the device id goes to the
          // clipboard under the label "regid", a white shrug toast shows and the count restarts,
          // so it fires again at tap 20.
          tapCount += 1;
          PrefUtils.trackEvent("Tapping Build Number Count: " + tapCount, "Settings_Fragment", "Settings", "Preferences", getActivity());
          if (tapCount == 10) {
            String androidID = AppUtils.getDeviceId();
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("regid", androidID);
            clipboard.setPrimaryClip(clip);

            final Toast shrugEmoticon = Toast.makeText(getActivity(), "    ¯\\_(ツ)_/¯    ", Toast.LENGTH_SHORT);
            final View toastView = shrugEmoticon.getView();
            toastView.setBackgroundColor(Color.WHITE);
            final TextView messageView = (TextView) toastView.findViewById(android.R.id.message);
            messageView.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorDarkPrimaryDeepPurple));
            shrugEmoticon.show();

            tapCount = 0;
          }

          return true;
        } else if (preferenceKey.equalsIgnoreCase(notifyKey)) {
          PrefUtils.trackEvent("NotificationData Dialog ", "Settings_Fragment", "Settings", "Preferences", getActivity());
          NotifyDialog dialog = new NotifyDialog();
          dialog.show(getFragmentManager(), "tag");
          return true;
        } else if (preferenceKey.equalsIgnoreCase(aboutKey)) {
          PrefUtils.trackEvent("About Dialog ", "Settings_Fragment", "Settings", "Preferences", getActivity());
          // Started from the static activeContext rather than getActivity, so it relies on
          // onCreate having set that field.
          Intent intent = new Intent(activeContext, About.class);
          startActivity(intent);
          getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
          return true;
        } else if (preferenceKey.equalsIgnoreCase(findUsKey)) {
          PrefUtils.trackEvent("Find us preference click ", "Settings_Fragment", "Settings", "Preferences", getActivity());
          showingSubScreen = true;
          // Unlike the widget sub-screen, this one keeps the plain settings title.
          setToolbarTitle(getResources().getString(R.string.settings_title));
          getFragmentManager().beginTransaction().replace(R.id.content_frame, new FindUsFragment()).commit();
          return true;
        } else if (preferenceKey.equals("app_themes")) {// Launch Intro
          PrefUtils.trackEvent("App Themes", "Settings_Fragment", "Settings", "Preferences", getActivity());
          // With adsDisabled the theme dialog opens directly; otherwise the show-intro flag is set
          // and the intro activity is started instead.
          if (AppConstants.adsDisabled) {
            ThemeDialog themeDialog = new ThemeDialog();
            themeDialog.show(getActivity().getFragmentManager(), "tag");
          } else {
            AppUtils.setShowThemeIntro(true);
            Intent intent = new Intent(getActivity(), DefaultIntro.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
          }
          return true;
        } else if (preferenceKey.equalsIgnoreCase(pribevanSettingsKey)) {
          PrefUtils.trackEvent("Pribevan Settings", "Settings_Fragment", "Settings", "Preferences", getActivity());
          final Intent pribevanActivityIntent = new Intent(getActivity(), PribevanSettingsActivity.class);
          startActivity(pribevanActivityIntent);
          getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
          return true;
        }
      } catch (Exception ex) {
        Crashlytics.getInstance().core.logException(ex);
        if (AppConstants.DEBUG_LOGGING)
          ex.printStackTrace();
      }
      // Reached for unknown keys and after any caught exception, so the click is reported as
      // unhandled.
      return false;

    }

    @Override
    public void onPause() {
      super.onPause();
      // Unregistering here pairs with the registration in onResume, so changes are only observed
      // while the screen is in front.
      getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
      super.onResume();
      // Set up a listener whenever a key changes
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      // Reacts only when cbp_analytics becomes false (a missing value counts as true), unchecking
      // the box so it shows the stored value; a change to true leaves the box as it is.
      if (key.equalsIgnoreCase("cbp_analytics")) {
        if (!preferences.getBoolean("cbp_analytics", true)) {
          analyticsPref.setChecked(false);
        }
      }
    }
  }


  /**
   * Deletes the app's internal cache directory and everything under it, the directory itself
   * included; errors are reported, not thrown.
   */
  public static void clearAppCache(Context context) {
    try {
      File dir = context.getCacheDir();
      if (dir != null && dir.isDirectory()) {
        deleteRecursive(dir);
      }
    } catch (Exception ex) {
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
  }

  /**
   * Depth-first: children go first, then the node itself; it stops at the first child that fails
   * and returns false, leaving the rest. For a plain file the loop is skipped and delete's result
   * is returned. Example: for cache/a/b.txt it deletes b.txt, then a, then cache.
   */
  public static boolean deleteRecursive(File fileOrDirectory) {
    if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
      for (String child : fileOrDirectory.list()) {
        boolean deleteSuccess = deleteRecursive(new File(fileOrDirectory, child));
        if (!deleteSuccess) {
          return false;
        }
      }
    }
    return fileOrDirectory.delete();
  }

  @Override
  public void onConfirmClearCache() {
    try {
      clearAppCache(this);
    } catch (Exception ex) {
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
    // The snackbar sits outside the try, so the positive message appears whether or not clearing
    // threw.
    showSnackbar(getString(R.string.cachepostiveresponse));
  }

  @Override
  public void onCancelClearCache() {
    showSnackbar(getString(R.string.cachenegativeresponse));
  }
}
