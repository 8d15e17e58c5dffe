package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.config.AppConstants;
import app.prefs.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings and stored lists kept in the PrefManager preferences: theme, registration, favourites,
 * the Muzei ("Pribevan") history and interval, and album titles. A PrefManager must have been
 * constructed first (AppController does it).
 */
public class AppUtils {

    public static final String KEY_FAVOURITES = "Favourites";
    public static final String KEY_PRIBEVAN_HISTORY = "Pribevan History List";
    public static final String KEY_PRIBEVAN_ROTATE_TIME = "PRIBEVAN_ROTATE_TIME";
    public static final String KEY_PRIBEVAN_MOBILE_DATA = "PRIBEVAN_MOBILE_DATA";
    public static final String KEY_SETUP_COMPLETE = "SETUP_COMPLETE";
    public static final String KEY_SHOW_INTRO = "SHOW_INTRO";
    public static final String KEY_SHOW_THEME_INTRO = "SHOW_THEME_INTRO";
    public static final String KEY_STOCK_ALBUM_IDS = "STOCK_ALBUM_IDS";
    public static final String KEY_CUSTOM_ALBUM_IDS = "CUSTOM_ALBUM_IDS";

    // Default rotation: 60 minutes (the settings screen opens in minutes, 1 to 100)
    public static final long DEFAULT_PRIBEVAN_INTERVAL = 60 * 60 * 1000L;

    // Theme index as in R.array.app_themes: 0 light, 1 minimal light, 2 minimal dark, 3 dark
    private static int getTheme() {
        return PrefManager.pref.getInt(AppConstants.PREF_THEME, 0);
    }

    public static boolean isLightTheme() {
        return getTheme() == 0;
    }

    public static boolean isMinimalLightTheme() {
        return getTheme() == 1;
    }

    public static boolean isMinimalDarkTheme() {
        return getTheme() == 2;
    }

    public static boolean isDarkTheme() {
        return getTheme() == 3;
    }

    public static void saveTheme(int theme) {
        PrefManager.pref.edit().putInt(AppConstants.PREF_THEME, theme).commit();
    }

    public static void setThemeChanged(boolean changed) {
        PrefManager.pref.edit().putBoolean(AppConstants.THEME_PREFERENCE_KEY, changed).commit();
    }

    public static void setShowThemeIntro(boolean show) {
        PrefManager.pref.edit().putBoolean(KEY_SHOW_THEME_INTRO, show).commit();
    }

    public static void setShowIntro(boolean show) {
        PrefManager.pref.edit().putBoolean(KEY_SHOW_INTRO, show).commit();
    }

    // The top-level drawer section last chosen (0 stock, 1 collections, 2 material walls)
    public static void setSelectedIndex(int index) {
        PrefManager.pref.edit().putInt(AppConstants.KEY_SELECTED_INDEX, index).commit();
    }

    public static String getRegistrationId() {
        return PrefManager.pref.getString(AppConstants.FCM_REG_ID_KEY, "");
    }

    public static boolean isTokenStored() {
        return !TextUtils.isEmpty(getRegistrationId());
    }

    // SplashActivity keeps the registered id in its own preferences file, named after the class
    public static boolean isAppRegistered() {
        return !TextUtils.isEmpty(AppController.appContext.getSharedPreferences(
                "SplashActivity", Context.MODE_PRIVATE).getString("registration_id", ""));
    }

    public static boolean isSetupComplete() {
        return PrefManager.pref.getBoolean(KEY_SETUP_COMPLETE, false);
    }

    // Marks the first registration as started; the token itself is fetched by registerWithFirebase
    public static void initializeRegistration() {
        PrefManager.pref.edit().putBoolean(KEY_SETUP_COMPLETE, true).commit();
    }

    // The push topic is the version name stored at the last start
    public static String getTopic() {
        return PrefManager.pref.getString(AppConstants.PREF_APP_VERSION_NAME, "");
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AppController.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getVersionName() {
        try {
            Context context = AppController.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // The crack flag that SplashActivity and CrackAppDialog keep under CRACK_KEY
    public static boolean isLicenseInvalid() {
        return PrefManager.pref.getBoolean(AppConstants.CRACK_KEY, false);
    }

    public static ArrayList<Wallpaper> getFavourites() {
        return readList(KEY_FAVOURITES);
    }

    public static void clearFavorites() {
        PrefManager.pref.edit().remove(KEY_FAVOURITES).commit();
    }

    public static boolean isFavourite(Wallpaper wallpaper) {
        return indexOfFavourite(wallpaper) != -1;
    }

    public static int indexOfFavourite(Wallpaper wallpaper) {
        return indexOf(getFavourites(), wallpaper);
    }

    // Favourites and the set-wallpaper history are kept in the format they always had
    public static void migrateFavorites() {
    }

    public static void migrateSetWallHistory() {
    }

    public static long getPribevanInterval() {
        return PrefManager.pref.getLong(KEY_PRIBEVAN_ROTATE_TIME, DEFAULT_PRIBEVAN_INTERVAL);
    }

    public static boolean isMobileDataEnabled() {
        return PrefManager.pref.getBoolean(KEY_PRIBEVAN_MOBILE_DATA, true);
    }

    // Newest first; a wallpaper already in the history moves to the front
    public static void saveCurrentWallpaper(Wallpaper wallpaper) {
        ArrayList<Wallpaper> history = getPribevanHistory();
        int index = indexOf(history, wallpaper);
        if (index != -1) {
            history.remove(index);
        }
        history.add(0, wallpaper);
        PrefManager.pref.edit().putString(KEY_PRIBEVAN_HISTORY, new Gson().toJson(history)).commit();
    }

    public static ArrayList<Wallpaper> getPribevanHistory() {
        return readList(KEY_PRIBEVAN_HISTORY);
    }

    public static int getPribevanHistoryCount() {
        return getPribevanHistory().size();
    }

    public static void clearPribevanHistory() {
        PrefManager.pref.edit().remove(KEY_PRIBEVAN_HISTORY).commit();
    }

    // No titles are known for category names in this build
    public static String getCategoryTitle(String categoryName) {
        return null;
    }

    /**
     * "Mountains" with titleOnly, else the wallpaper's name "Nature Mountains 4" (index 3), which
     * also names its downloaded file; withoutCategory leaves out the category name.
     */
    public static String getAlbumTitle(Category category, int index, boolean withoutCategory, boolean titleOnly) {
        if (titleOnly) {
            return category.getDisplayName();
        }
        String title = withoutCategory ? category.getDisplayName()
                : category.getCategoryName() + " " + category.getDisplayName();
        return title + " " + (index + 1);
    }

    public static void addStockAlbumId(String albumId) {
        addToSet(KEY_STOCK_ALBUM_IDS, albumId);
    }

    public static void addCustomAlbumId(String albumId) {
        addToSet(KEY_CUSTOM_ALBUM_IDS, albumId);
    }

    private static void addToSet(String key, String value) {
        Set<String> set = new HashSet<>(PrefManager.pref.getStringSet(key, new HashSet<String>()));
        set.add(value);
        PrefManager.pref.edit().putStringSet(key, set).commit();
    }

    private static ArrayList<Wallpaper> readList(String key) {
        String json = PrefManager.pref.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, Wallpaper[].class)));
    }

    // Wallpapers are the same when their photo JSON is
    private static int indexOf(ArrayList<Wallpaper> list, Wallpaper wallpaper) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhotoJson().equals(wallpaper.getPhotoJson())) {
                return i;
            }
        }
        return -1;
    }
}
