/*
 * Runs the launch screen: it prepares app state, then starts loading the album or folder feed, or
 * opens the main screen in offline mode. onCreate copies Remote Config values into static
 * AppConstants fields through loadRemoteConfig. Those fields then pick the Cloudinary or Picasa
 * feed task, or show a WebViewDialog instead when a custom splash announcements page is
 * configured. Each feed task enqueues a Volley request and passes itself to listener objects,
 * which report back through its success field and onPostExecute. onResume and onPause register and
 * unregister one FcmReceiver for the "registrationComplete" and "pushNotification" broadcasts.
 * State is shared through static fields (topic, appVersionName, notification ids) and through
 * PrefManager's static editor.
 */
package com.velneria.walloidpro.chirag;

import app.config.AppConstants;
import app.dialog.WebViewDialog;
import app.notification.NotificationHelper;
import app.prefs.PrefManager;
import app.startup.AuthJsonRequest;
import app.startup.FcmReceiver;
import app.startup.FeedErrorListener;
import app.startup.FeedResponseListener;
import app.startup.FetchCompleteListener;
import app.startup.FoldersErrorListener;
import app.startup.FoldersResponseListener;
import app.startup.TokenRefreshTask;

import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.havan.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The category lists and selectedCategory start empty or null and are never filled here.
 */
public class SplashActivity extends AppCompatActivity {

    public String url;
    public static final String TAG = "SplashActivity";

    public List<Category> categories = new ArrayList<>();
    public List<Category> recentCategories = new ArrayList<>();
    public List<Category> featuredCategories = new ArrayList<>();
    public List<Category> popularCategories = new ArrayList<>();
    public List<Category> trendingCategories = new ArrayList<>();
    public List<Category> otherCategories = new ArrayList<>();
    public Category selectedCategory = null;

    public Context context;

    public BroadcastReceiver receiver;
    public static String topic, appVersionName;

    public static String notificationAlbumId, notificationTag;

    public FirebaseRemoteConfig remoteConfig;

    /**
     * The registration step runs before super.onCreate and only when setup is incomplete, no token
     * is stored and the app is unregistered; if any one of the three is true, it is skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Register client app with new app registration process
        if (!AppUtils.isSetupComplete()
                && !AppUtils.isTokenStored()
                && !AppUtils.isAppRegistered())
            AppUtils.initializeRegistration();

        super.onCreate(savedInstanceState);
        // Any exception in the steps below jumps to the catch at the end, which skips every
        // remaining step and only logs the failure and shows a toast.
        try {

            // Holds the stored topic as it was before this launch, so it can be compared with the
            // current version name below.
            topic = AppUtils.getTopic();

            // find current version
            appVersionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;

            // PrefManager.editor is a shared static, so a fresh editor is taken before each group
            // of writes. The version name is rewritten on every launch.
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putString(AppConstants.PREF_APP_VERSION_NAME, appVersionName);
            PrefManager.editor.apply();

            // Topics are switched only when a stored topic exists, it differs from the current
            // version name and a registration id is present. For example, topic "1.4" with version
            // "1.5" unsubscribes from "1.4" and subscribes to whatever AppUtils.getTopic() returns
            // at that moment.
            if (!TextUtils.isEmpty(topic))
                if (!topic.equals(appVersionName)) {
                    if (!TextUtils.isEmpty(AppUtils.getRegistrationId())) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
                        FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getTopic());
                    }
                }

            // Initialize Facebook SDK
            FacebookSdk.sdkInitialize(getApplicationContext());

            // Draw the layout behind the status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            // Reset Current Fragment [Important]
            PrefManager.editor = PrefManager.pref.edit();
            // commit writes synchronously and returns only once the empty value is stored, unlike
            // the apply calls around it.
            PrefManager.editor.putString("currentFragment", "");
            PrefManager.editor.commit();

            // The layout is set before the views are looked up below. The Remote Config setup
            // after it must finish before the network check, because it rewrites SHOWCASE_ENABLED,
            // SPLASH_ANNOUNCEMENTS_PAGE and the folder URL used there.
            setContentView(R.layout.black_splash);

            // Initialize Remote Config
            setUpRemoteConfig();

            // Check Network
            if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
                // Offline launches go straight to MainActivity with OFFLINE set to true. finish()
                // does not return from onCreate, so every step below still runs for this activity.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.putExtra("OFFLINE", true);
                startActivity(intent);
                finish();
            }

            // Get Folders
            else {

                // Show Cloudinary Folders
                if (AppConstants.SHOWCASE_ENABLED) {

                    // Both the URL template and the cloud name come from the values
                    // loadRemoteConfig just applied. replaceAll reads its second argument as a
                    // replacement pattern, so a '$' or '\' in the cloud name would be interpreted
                    // rather than copied.
                    url = AppConstants.CLOUDINARY_FOLDERS_URL;
                    // Cloud Name
                    url = url.replaceAll("_CLOUDINARY_CLOUD_NAME", AppConstants.CLOUDINARY_FOLDER);

                    // Custom Announcement Page
                    if (!AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals("splash_screen_announcements.html") && !AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals(""))
                        new WebViewDialog().show(getFragmentManager(), TAG);
                    else
                        // Get Folders
                        new CloudinaryFeedTask().execute();
                }

                // Show Picasa Albums
                else {

                    // Create URL to get Folders
                    url = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_?kind=album&alt=json&deprecation-extension=true";
                    // replace substitutes literally, so any characters in the Google username go
                    // into the URL as they are. In both branches, a splash page that is neither
                    // empty nor "splash_screen_announcements.html" shows the WebViewDialog instead
                    // of starting a feed task, so no feed request is sent.
                    url = url.replace("_PICASA_USER_", AppController.getInstance().getSessionManager().getGoogleUsername());

                    // Custom Announcement Page
                    if (!AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals("splash_screen_announcements.html") && !AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals(""))
                        new WebViewDialog().show(getFragmentManager(), TAG);
                    else
                        // Get Folders
                        new PicasaFeedTask().execute();
                }
            }

            // The launch intent is read here but used only at the end, for the notification
            // extras.
            Intent intent = getIntent();
            TextView versionName;
            // The context field is set only when onCreate gets this far without an exception.
            this.context = this;
            versionName = (TextView) findViewById(R.id.textView5);
            ImageView imageView = (ImageView) findViewById(R.id.image_appname);

            // ADS_DISABLED == PRO
            if (AppConstants.adsDisabled) {

                // When ads are disabled, the app name image switches to the pro drawable and the
                // boolean under CRACK_KEY is stored as true. Nothing in this class sets it back to
                // false.
                Drawable drawable = ContextCompat.getDrawable(this, R.drawable.app_name_pro);
                PrefManager.editor = PrefManager.pref.edit();
                PrefManager.editor.putBoolean(AppConstants.CRACK_KEY, true);
                PrefManager.editor.apply();

                String s = getPackageName();
                PrefManager.PrefUtils.logDebug(TAG, "Package Name: " + s);

                imageView.setImageDrawable(drawable);

            }

            try {
                // The version is read from the package manager again rather than reusing
                // appVersionName. A NameNotFoundException is logged but does not reach the outer
                // catch.
                versionName.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
            }

            // Update Gallery Folder
            try {

                // Old thumbnails directory exist
                if (AppController.getInstance().getSessionManager().getThumbnailDir(false).exists()) {

                    // Delete temp folder path if it exists
                    AppController.getInstance().getSessionManager().deleteRecursive(AppController.getInstance().getSessionManager().getThumbnailDir(true));

                    // Migration order: clear the temporary thumbnail directory, copy the old
                    // thumbnail directory into the gallery directory, then delete the old one. If
                    // the copy throws, the old directory is kept, so the next launch sees it still
                    // exists and tries again.
                    PrefManager.PrefUtils.logError(TAG, "Copying");
                    AppController.getInstance().getSessionManager().copyRecursive(AppController.getInstance().getSessionManager().getThumbnailDir(false), AppController.getInstance().getSessionManager().getGalleryDir());
                    PrefManager.PrefUtils.logError(TAG, "Deleting");
                    // Delete the old thumbnails folder
                    AppController.getInstance().getSessionManager().deleteRecursive(AppController.getInstance().getSessionManager().getThumbnailDir(false));
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
            }

            // Check device for Google Play Services
            boolean checkPlayServices = false;
            // The availability check decides whether the broadcast receiver is created. 9000 is
            // the request code passed with the resolution dialog.
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    // The dialog appears only for errors the user can resolve; other errors just
                    // leave checkPlayServices false.
                    googleAPI.getErrorDialog(this, result, 9000).show();
                }
            } else {
                checkPlayServices = true;
            }

            // receiver is assigned only on this branch; onResume and onPause later hand the same
            // field to LocalBroadcastManager.
            if (checkPlayServices) {

                PrefManager.PrefUtils.logDebug(TAG, "inside check play services if");

                // Initialize BroadcastReceiver
                receiver = new FcmReceiver(this);

            } else {
                PrefManager.PrefUtils.logDebug(TAG, "No valid Google Play Services APK found.");
            }

            // Register Device with Firebase
            try {
                // Registration has its own try, so a failure here does not skip reading the
                // notification extras below.
                registerWithFirebase();
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
            }

            // For Push Notification: each launch sets these from its own extras, so a launch
            // without them clears the values of an earlier notification launch in this process.
            notificationAlbumId = intent.getStringExtra("notificationAlbumId");
            notificationTag = intent.getStringExtra("notificationTag");

        } catch (final Exception e) {
            // Uses AppController.appContext for the toast. The splash layout stays visible only if
            // setContentView ran before the failure.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
            PrefManager.PrefUtils.logError(TAG, e.toString());
            Toast.makeText(AppController.appContext, getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unregistering on every pause matches the registration in every resume, so the receiver gets
     * broadcasts only while this screen is in the foreground.
     */
    @Override
    public void onPause() {

        // unregister the registrationComplete receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        super.onPause();

        // Analytics
        AppEventsLogger.deactivateApp(this);

    }

    /**
     * The one receiver is registered under two filters, so it gets both registration and push
     * broadcasts. Clearing notifications here dismisses any that are showing each time the splash
     * resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Analytics
        AppEventsLogger.activateApp(this);

        // Subscribing for push notifications
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));

        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification"));

        // Clear the notification area
        NotificationHelper.cancelAllNotifications(getApplicationContext());

    }

    /**
     * Set up {@link com.google.firebase.remoteconfig.FirebaseRemoteConfig}
     */
    public final void setUpRemoteConfig() {

        // Get Remote Config instance.
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is switched off here, so the check below leaves cacheExpiration at 3600
        // seconds. A fetch within an hour of the last successful one is then served from the
        // cache.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);

        // Set default XML.
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Values activated by an earlier fetch apply before the feed is chosen.
        loadRemoteConfig(this);

        // Defaults are set before loadRemoteConfig, so a key with no activated value still
        // resolves to its entry in remote_config_defaults.
        long cacheExpiration = 3600; // 1 hour in seconds
        // In developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The fetch is asynchronous and its result reaches FetchCompleteListener only after
        // onCreate has already chosen the feed. Passing the activity scopes the listener to this
        // activity's lifecycle.
        remoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, new FetchCompleteListener(this));
    }

    /**
     * Register this device with an ID for PubSub
     */
    public final void registerWithFirebase() {

        // An empty or missing id is the only case that starts a token refresh.
        String regId = AppUtils.getRegistrationId();

        PrefManager.PrefUtils.logDebug(TAG, "Firebase reg id >>>>>> " + regId);

        if (TextUtils.isEmpty(regId)) {

            // The refresh runs on a plain thread that is not joined, so registerWithFirebase
            // returns before a token exists.
            Thread t = new Thread(new TokenRefreshTask(this));
            t.start();

        }

    }

    /**
     * Stores the id in a private preferences file named after this class ("SplashActivity"),
     * together with the versionCode it was saved under. The package info comes from the given
     * context, but the preferences come from this activity.
     */
    public final void saveRegistrationId(Context context, String regId) {

        final SharedPreferences prefs = getSharedPreferences(
                SplashActivity.class.getSimpleName(), Context.MODE_PRIVATE);
        int appVersion;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // A missing package name cannot be recovered here, so it is rethrown unchecked and
            // propagates to the caller.
            appVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        // commit makes both values durable before the method returns.
        editor.commit();

    }

    /**
     * Static entry point so code that holds only the activity reference can save the id.
     */
    public static void storeRegistrationId(SplashActivity activity, Context context, String regId) {
        activity.saveRegistrationId(context, regId);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null if setUpRemoteConfig has not yet run on this activity.
     */
    public static FirebaseRemoteConfig getRemoteConfig(SplashActivity activity) {
        return activity.remoteConfig;
    }

    /**
     * Returns the map unparameterized; values are Strings, Booleans and the boxed MAX_RETRY_COUNT.
     */
    public static HashMap getRemoteConfigMap(SplashActivity activity) {
        return activity.buildRemoteConfigMap();
    }

    /**
     * Each key here is also read by loadRemoteConfig into the same AppConstants field, so after a
     * load the map reports the applied values under their Remote Config keys. It is rebuilt on
     * every call from the current static values.
     */
    public final HashMap<String, Object> buildRemoteConfigMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("remote_config_announcements", AppConstants.ANNOUNCEMENTS_PAGE);
        map.put("remote_config_announcements_pro", AppConstants.ANNOUNCEMENTS_PRO_PAGE);
        map.put("remote_config_change_log", AppConstants.ERROR_PAGE_HTML_1);
        map.put("remote_config_change_log_dark", AppConstants.ERROR_PAGE_HTML_2);
        map.put("remote_config_credits", AppConstants.ERROR_PAGE_HTML_3);
        map.put("remote_config_licenses", AppConstants.ERROR_PAGE_HTML_4);
        map.put("remote_config_privacy_policy", AppConstants.ERROR_PAGE_HTML_5);
        map.put("remote_config_trademarks", AppConstants.ERROR_PAGE_HTML_6);
        map.put("remote_config_splash_screen_announcements", AppConstants.SPLASH_ANNOUNCEMENTS_PAGE);

        map.put("switch_to_cloudinary", AppConstants.SHOWCASE_ENABLED);
        map.put("url_cloudinary_folders", AppConstants.CLOUDINARY_FOLDERS_URL);
        map.put("url_cloudinary_username", AppConstants.CLOUDINARY_API_KEY);
        map.put("url_cloudinary_password", AppConstants.CLOUDINARY_API_SECRET);
        map.put("url_cloudinary_album", AppConstants.CLOUDINARY_UPLOAD_URL);
        map.put("url_cloudinary_cloud_name", AppConstants.CLOUDINARY_FOLDER);
        map.put("select_thumbnail_url", AppConstants.MAX_RETRY_COUNT);
        map.put("url_wallpaper_original_text", AppConstants.CLOUDINARY_UPLOAD_PATH);
        map.put("url_wallpaper_replace_text", AppConstants.CLOUDINARY_UPLOAD_PATH_ALT);
        map.put("use_thumbnail_url_in_slider", AppConstants.PREMIUM_ENABLED);
        map.put("replace_text_in_full_resolution_url", AppConstants.OFFLINE_CACHE_ENABLED);
        map.put("replace_extension_in_full_resolution_url", AppConstants.NETWORK_CHECK_ENABLED);
        map.put("url_wallpaper_original_extension", AppConstants.WALLPAPER_ORIGINAL_EXTENSION);

        map.put("stock_rom_wallpapers_section", AppConstants.STOCK_ROM_WALLPAPERS_SECTION);
        map.put("custom_rom_wallpapers_section", AppConstants.CUSTOM_ROM_WALLPAPERS_SECTION);
        map.put("material_wallpapers_section", AppConstants.MATERIAL_WALLPAPERS_SECTION);
        map.put("go_pro_section", AppConstants.GO_PRO_SECTION);
        map.put("tags_section", AppConstants.TAGS_SECTION);
        map.put("favourite_section", AppConstants.FAVOURITE_SECTION);
        map.put("download_section", AppConstants.DOWNLOAD_SECTION);
        map.put("widget_history_section", AppConstants.WIDGET_HISTORY_SECTION);
        map.put("pribevan_history_section", AppConstants.PRIBEVAN_HISTORY_SECTION);
        map.put("set_wall_history_section", AppConstants.SET_WALL_HISTORY_SECTION);
        map.put("help_section", AppConstants.HELP_SECTION);
        map.put("settings_section", AppConstants.SETTINGS_SECTION);

        return map;
    }

    /**
     * Requires activity.remoteConfig to be set by setUpRemoteConfig, since every line below
     * dereferences it. Each getter returns the activated value, else the XML default, else the
     * Remote Config static default: an empty string, false or 0.
     */
    public static void loadRemoteConfig(SplashActivity activity) {

        String key;

        // Which String Constant should have a new value
        key = "remote_config_announcements";
        // These HTML page fields are global statics, so every screen reading AppConstants sees the
        // new values right away.
        AppConstants.ANNOUNCEMENTS_PAGE = activity.remoteConfig.getString(key);

        key = "remote_config_announcements_pro";
        AppConstants.ANNOUNCEMENTS_PRO_PAGE = activity.remoteConfig.getString(key);

        key = "remote_config_change_log";
        AppConstants.ERROR_PAGE_HTML_1 = activity.remoteConfig.getString(key);

        key = "remote_config_change_log_dark";
        AppConstants.ERROR_PAGE_HTML_2 = activity.remoteConfig.getString(key);

        key = "remote_config_credits";
        AppConstants.ERROR_PAGE_HTML_3 = activity.remoteConfig.getString(key);

        key = "remote_config_licenses";
        AppConstants.ERROR_PAGE_HTML_4 = activity.remoteConfig.getString(key);

        key = "remote_config_privacy_policy";
        AppConstants.ERROR_PAGE_HTML_5 = activity.remoteConfig.getString(key);

        key = "remote_config_trademarks";
        AppConstants.ERROR_PAGE_HTML_6 = activity.remoteConfig.getString(key);

        key = "remote_config_splash_screen_announcements";
        // This value controls whether onCreate and both feed tasks show the WebViewDialog.
        AppConstants.SPLASH_ANNOUNCEMENTS_PAGE = activity.remoteConfig.getString(key);

        // Which Booleans Constant should have a new value
        key = "switch_to_cloudinary";
        // This boolean is what onCreate checks to choose between the Cloudinary and Picasa feed.
        AppConstants.SHOWCASE_ENABLED = activity.remoteConfig.getBoolean(key);

        // Which String Constant should have a new value
        key = "url_cloudinary_folders";
        // The folder URL template must still contain "_CLOUDINARY_CLOUD_NAME" for onCreate's
        // substitution to insert the cloud name.
        AppConstants.CLOUDINARY_FOLDERS_URL = activity.remoteConfig.getString(key);

        key = "url_cloudinary_username";
        AppConstants.CLOUDINARY_API_KEY = activity.remoteConfig.getString(key);

        key = "url_cloudinary_password";
        AppConstants.CLOUDINARY_API_SECRET = activity.remoteConfig.getString(key);

        key = "url_cloudinary_album";
        AppConstants.CLOUDINARY_UPLOAD_URL = activity.remoteConfig.getString(key);

        key = "url_cloudinary_cloud_name";
        AppConstants.CLOUDINARY_FOLDER = activity.remoteConfig.getString(key);

        // Which Long Constant should have a new value
        key = "select_thumbnail_url";
        // Read as a long, so a key missing from every source yields 0.
        AppConstants.MAX_RETRY_COUNT = activity.remoteConfig.getLong(key);

        // Which String Constant should have a new value
        key = "url_wallpaper_original_text";
        AppConstants.CLOUDINARY_UPLOAD_PATH = activity.remoteConfig.getString(key);

        key = "url_wallpaper_replace_text";
        AppConstants.CLOUDINARY_UPLOAD_PATH_ALT = activity.remoteConfig.getString(key);

        // Which Booleans Constant should have a new value
        key = "use_thumbnail_url_in_slider";
        AppConstants.PREMIUM_ENABLED = activity.remoteConfig.getBoolean(key);

        // Which Booleans Constant should have a new value
        key = "replace_text_in_full_resolution_url";
        AppConstants.OFFLINE_CACHE_ENABLED = activity.remoteConfig.getBoolean(key);

        // Which Booleans Constant should have a new value
        key = "replace_extension_in_full_resolution_url";
        AppConstants.NETWORK_CHECK_ENABLED = activity.remoteConfig.getBoolean(key);

        // Which String Constant should have a new value
        key = "url_wallpaper_original_extension";
        AppConstants.WALLPAPER_ORIGINAL_EXTENSION = activity.remoteConfig.getString(key);

        key = "url_wallpaper_replace_extension";
        // This key has no entry in buildRemoteConfigMap.
        AppConstants.IMAGE_EXTENSION_WEBP = activity.remoteConfig.getString(key);

        // ------------
        // FEATURES
        // ------------

        key = "stock_rom_wallpapers_section";
        // The section switches below are all booleans, so a missing key turns that section off.
        AppConstants.STOCK_ROM_WALLPAPERS_SECTION = activity.remoteConfig.getBoolean(key);

        key = "custom_rom_wallpapers_section";
        AppConstants.CUSTOM_ROM_WALLPAPERS_SECTION = activity.remoteConfig.getBoolean(key);

        key = "material_wallpapers_section";
        AppConstants.MATERIAL_WALLPAPERS_SECTION = activity.remoteConfig.getBoolean(key);

        key = "go_pro_section";
        AppConstants.GO_PRO_SECTION = activity.remoteConfig.getBoolean(key);

        key = "tags_section";
        AppConstants.TAGS_SECTION = activity.remoteConfig.getBoolean(key);

        key = "favourite_section";
        AppConstants.FAVOURITE_SECTION = activity.remoteConfig.getBoolean(key);

        key = "download_section";
        AppConstants.DOWNLOAD_SECTION = activity.remoteConfig.getBoolean(key);

        key = "widget_history_section";
        AppConstants.WIDGET_HISTORY_SECTION = activity.remoteConfig.getBoolean(key);

        key = "pribevan_history_section";
        AppConstants.PRIBEVAN_HISTORY_SECTION = activity.remoteConfig.getBoolean(key);

        key = "set_wall_history_section";
        AppConstants.SET_WALL_HISTORY_SECTION = activity.remoteConfig.getBoolean(key);

        key = "help_section";
        AppConstants.HELP_SECTION = activity.remoteConfig.getBoolean(key);

        key = "settings_section";
        AppConstants.SETTINGS_SECTION = activity.remoteConfig.getBoolean(key);

    }

    /**
     * doInBackground only enqueues a Volley request and returns at once. The response is handled
     * by the listeners on the request queue's delivery thread; on a parse failure they set success
     * to false and call onPostExecute again.
     */
    public class CloudinaryFeedTask extends AsyncTask<String, Void, String> {

        /**
         * Gives the listeners a path back to the outer activity.
         */
        public final SplashActivity activity = SplashActivity.this;
        /**
         * Three states: null while the request is pending or has not failed, and the values the
         * listeners assign. onPostExecute acts only on false.
         */
        public Boolean success = null;

        @Override
        public void onPreExecute() {
            // When onCreate starts this task, it has just found this condition false on the same
            // thread, so the dialog does not show on that path.
            if (!AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals("splash_screen_announcements.html") && !AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals(""))
                new WebViewDialog().show(getFragmentManager(), TAG);
        }

        @Override
        public String doInBackground(String... args) {

            // Volley request object
            AuthJsonRequest req = new AuthJsonRequest(CloudinaryFeedTask.this, Request.Method.GET, url, new FoldersResponseListener(this), new FoldersErrorListener(this));
            // 500000 ms is a single 500-second timeout with zero retries, so the backoff
            // multiplier never applies.
            req.setRetryPolicy(new DefaultRetryPolicy(500000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is off, so each launch fetches the folder list from the network.
            req.setShouldCache(false);
            AppController.getInstance().addToRequestQueue(req);

            // The return value is never inspected; only the success flag decides the outcome.
            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {

            // The error path runs only when success is exactly false: when the listener calls this
            // after a parse failure. Both null and true skip it.
            if(success != null && !success){

                PrefManager.PrefUtils.logError(TAG, "onPostExecute Method");

                Toast toast= Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_damm_splash_screen), Toast.LENGTH_LONG);
                // The message view is found by the platform id, and it is centred only when that
                // lookup succeeds.
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if( v != null) v.setGravity(Gravity.CENTER);
                toast.show();

                // After a failure, a custom splash page is shown if set; otherwise the splash
                // closes without opening another screen.
                if (!AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals("splash_screen_announcements.html") && !AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals(""))
                    new WebViewDialog().show(getFragmentManager(), TAG);
                else
                    finish();
            }
        }

        /**
         * Left empty; publishProgress is never called.
         */
        @Override
        public void onProgressUpdate(Void... values) {
        }
    }

    /**
     * This task works like CloudinaryFeedTask but uses a plain JsonObjectRequest without auth and has
     * no dialog check in onPreExecute.
     */
    public class PicasaFeedTask extends AsyncTask<String, Void, String> {

        /**
         * Same outer-activity reference as in CloudinaryFeedTask, for FeedResponseListener and
         * FeedErrorListener.
         */
        public final SplashActivity activity = SplashActivity.this;
        /**
         * null until a listener reports a result; only false triggers the error path.
         */
        public Boolean success = null;

        @Override
        public void onPreExecute() {
        }

        @Override
        public String doInBackground(String... args) {

            // The null body makes this a plain GET whose response is parsed as a JSON object.
            JsonObjectRequest feedRequest = new JsonObjectRequest(Request.Method.GET,
                    url, null, new FeedResponseListener(this), new FeedErrorListener(this));
            // Same single 500-second attempt with no retries as the Cloudinary request.
            feedRequest.setRetryPolicy(new DefaultRetryPolicy(500000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Not cached, so the album feed is requested fresh on every launch.
            feedRequest.setShouldCache(false);

            AppController.getInstance().addToRequestQueue(feedRequest);

            return "Executed";
        }

        @Override
        public void onPostExecute(String result) {

            // Only an explicit false, set by the listener before it calls this, shows the error
            // toast and closes or redirects the splash.
            if(success != null && !success){

                PrefManager.PrefUtils.logError(TAG, "onPostExecute Method");

                Toast toast= Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_damm_splash_screen), Toast.LENGTH_LONG);
                // Centres the toast text when the platform message view can be found.
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                if( v != null) v.setGravity(Gravity.CENTER);
                toast.show();

                // A failed Picasa load falls back the same way: the custom splash page if one is
                // set, otherwise the activity finishes.
                if (!AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals("splash_screen_announcements.html") && !AppConstants.SPLASH_ANNOUNCEMENTS_PAGE.equals(""))
                    new WebViewDialog().show(getFragmentManager(), TAG);
                else
                    finish();
            }
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }
    }
}
