/*
 * Shows the splash screen while it loads the album feed for the configured Picasa user, then hands
 * the sorted results to MainActivity. onCreate prepares settings, topic subscriptions, the version
 * label, cache migration and Firebase token registration. It then either opens MainActivity in
 * offline mode or starts AlbumLoadTask, which only queues a Volley request. The response listener
 * parses each entry title into an Album and sorts it into lists held in this activity's fields. It
 * saves those lists through AppSettings and AppController and starts MainActivity with them as
 * extras. The notification extras read in onCreate decide which matched album or tag albums are
 * passed on, and any load failure ends the splash with an error toast.
 */
package com.velneria.walloid.chirag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.chirag.app.AppController;
import com.velneria.walloid.chirag.parser.AlbumNameParser;
import com.velneria.walloid.chirag.model.Album;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloid.havan.MainActivity;
import com.velneria.walloid.havan.firebase.util.FirebaseHelper;
import com.velneria.walloidpro.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashActivity extends AppCompatActivity {
    /**
     * Log tag, also used by the token thread when it records the saved registration.
     */
    static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Version name read in onCreate, stored in preferences under KEY_VERSION_NAME and compared
     * with the saved topic.
     */
    private static String appVersion;
    String feedUrl;
    Context context;
    ProgressWheel progressWheel;
    String senderId = "YOUR_SENDER_ID";
    static String sessionId = null;
    static String notificationAlbumId = null;
    static String notificationTag = null;
    AtomicInteger counter = new AtomicInteger();
    private BroadcastReceiver receiver;
    List<Album> pendingAlbums = new ArrayList<>();
    /**
     * These lists are filled by the response listener. stockAlbums holds S titles, customAlbums C
     * titles and materialAlbums M titles. taggedAlbums holds every parsed title with a dash tag,
     * tagMatchAlbums those whose tag equals notificationTag ignoring case, and albums every parsed
     * title except X ones. They are instance fields, so each activity instance starts with empty
     * lists.
     */
    List<Album> stockAlbums = new ArrayList<>();
    List<Album> customAlbums = new ArrayList<>();
    List<Album> materialAlbums = new ArrayList<>();
    List<Album> taggedAlbums = new ArrayList<>();
    List<Album> tagMatchAlbums = new ArrayList<>();
    List<Album> albums = new ArrayList<>();
    private static String savedTopic;
    static Boolean loaded = false;
    /**
     * Set to the entry whose id equals notificationAlbumId ignoring case; stays null when no entry
     * matches.
     */
    Album notificationAlbum = null;

    /**
     * Returns versionCode of this app's installed package. The NameNotFoundException is rethrown
     * as an unchecked RuntimeException, so a caller gets an exception rather than a default value.
     */
    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Defaults are written only when settings, preferences and albums are all absent; a partly
        // filled store is left as it is.
        if(!AppSettings.SettingsHelper.hasSettings() && !AppSettings.SettingsHelper.hasPreferences() && !AppSettings.SettingsHelper.hasAlbums()){
            AppSettings.SettingsHelper.initDefaults();
        }
        super.onCreate(savedInstanceState);
        try {
            savedTopic = AppSettings.SettingsHelper.getTopic();
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // version name at once.
            AppSettings.editor = AppSettings.prefs.edit();
            AppSettings.editor.putString(AppConfig.KEY_VERSION_NAME, appVersion);
            AppSettings.editor.apply();
            // Resubscription happens only when a topic is stored, it differs from the current
            // version name and a push token already exists. For example, a saved topic equal to
            // versionName skips this block entirely.
            if (!TextUtils.isEmpty(savedTopic) && !savedTopic.equals(appVersion)) {
                if(!TextUtils.isEmpty(AppSettings.SettingsHelper.getToken())){
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(savedTopic);
                    FirebaseMessaging.getInstance().subscribeToTopic(AppSettings.SettingsHelper.getTopic());
                }
            }

            // Facebook SDK setup and app event logging run only on API level 15
            // (ICE_CREAM_SANDWICH_MR1) and above, here and in onResume and onPause.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                FacebookSdk.sdkInitialize(getApplicationContext());
            }
            // Lets the layout draw behind the status bar while keeping the system insets stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            AppSettings.analytics.logScreen("");
            setContentView(R.layout.black_splash);
            // finish() does not end onCreate. With no connection, MainActivity is started with
            // OFFLINE set, and the rest of this method (views, cache migration, token thread,
            // notification extras) still runs.
            if (!AppController.getInstance().getSettings().isOnline()) {
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                in.putExtra("OFFLINE", true);
                startActivity(in);
                finish();
            } else {
                // The placeholder is replaced by the configured user name to form the album feed
                // URL. AlbumLoadTask reads feedUrl, so it must be set before execute().
                feedUrl = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_?kind=album&alt=json"
                        .replace("_PICASA_USER_", AppController.getInstance().getSettings().getPicasaUser());
                new AlbumLoadTask().execute();
            }
            Intent intent = getIntent();
            progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
            // context must be assigned before the token thread below starts, because that thread
            // passes it to getAppVersionCode.
            context = this;

            TextView versionT = (TextView) findViewById(R.id.textView5);
            ImageView appname = (ImageView) findViewById(R.id.image_appname);

            // In the pro build, the pro flag is persisted and the app-name image is replaced with
            // the pro one.
            if (AppConfig.isPro) {
                Drawable proImg = ContextCompat.getDrawable(this, R.drawable.app_name_pro);
                AppSettings.editor = AppSettings.prefs.edit();
                AppSettings.editor.putBoolean(AppConfig.KEY_PRO_ENABLED, true);
                AppSettings.editor.apply();
                appname.setImageDrawable(proImg);
            }


            try {
                // A failed package lookup only leaves the version label unset; it is logged and
                // onCreate continues.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                versionT.setText(version);
            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.debug) {
                    e.printStackTrace();
                }
            }

            try {
                // When the cache file from getCacheFile(false) exists, three steps run in order:
                // the getCacheFile(true) file is migrated, then the false file is copied to the
                // cache path, then the false file is migrated too. Any exception here is only
                // logged, and onCreate continues.
                if (AppController.getInstance().getSettings().getCacheFile(false).exists()) {
                    AppController.getInstance().getSettings().migrateCache(AppController.getInstance().getSettings().getCacheFile(true));
                    AppController.getInstance().getSettings().copyCache(AppController.getInstance().getSettings().getCacheFile(false), AppController.getInstance().getSettings().getCachePath());
                    AppController.getInstance().getSettings().migrateCache(AppController.getInstance().getSettings().getCacheFile(false));
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.debug) {
                    e.printStackTrace();
                }
            }

            // Check device for Play Services APK. If check succeeds, proceed with
            //  GCM registration.
            boolean checkgcm = true;
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            // Any result other than SUCCESS turns off push setup. A resolvable error also shows
            // the Play Services dialog with request code 9000.
            int result = googleAPI.isGooglePlayServicesAvailable(this);
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(this, result,
                            9000).show();
                }
                checkgcm = false;
            }

            if (checkgcm) {
                // Handles the local broadcasts registered in onResume. registrationComplete
                // subscribes to the global topic and the current topic; pushNotification shows the
                // message as a long toast.
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // checking for type intent filter
                        if (intent.getAction().equals("registrationComplete")) {
                            FirebaseMessaging.getInstance().subscribeToTopic("global");
                            FirebaseMessaging.getInstance().subscribeToTopic(AppSettings.SettingsHelper.getTopic());
                        } else if (intent.getAction().equals("pushNotification")) {
                            // new push notification is received
                            String message = intent.getStringExtra("message");
                            Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                        }
                    }
                };
            } else {
                Log.i(TAG, "No valid Google Play Services APK found.");
            }

            try {
                // The token is fetched on a worker thread only when none is stored. The check is
                // repeated inside the thread, so a token stored in the meantime is not
                // overwritten.
                if (TextUtils.isEmpty(AppSettings.SettingsHelper.getToken())) {
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                if (TextUtils.isEmpty(AppSettings.SettingsHelper.getToken())) {
                                    String token = FirebaseInstanceId.getInstance().getToken();
                                    AppSettings.SettingsHelper.setToken(token);
                                    // Besides AppSettings, the token and the current versionCode
                                    // go into a private preferences file named after this class.
                                    // commit() writes synchronously on this worker thread.
                                    final SharedPreferences prefs = getSharedPreferences(
                                            SplashActivity.class.getSimpleName(),
                                            Context.MODE_PRIVATE);
                                    int appVersion = getAppVersionCode(context);
                                    Log.i(TAG, "Saving regId on app version " + appVersion);
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putString("registration_id", token);
                                    editor.putInt("appVersion", appVersion);
                                    editor.commit();
                                    // Topics are subscribed only after the token has been saved.
                                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                                    FirebaseMessaging.getInstance().subscribeToTopic(AppSettings.SettingsHelper.getTopic());
                                }
                            } catch (Exception e) {
                                Crashlytics.getInstance().core.logException(e);
                                if (AppConfig.debug) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConfig.debug) {
                    e.printStackTrace();
                }
            }
            // These statics are only read when the feed response is handled, not when the task
            // starts. Each launch sets them from its own extras, so a launch without them clears
            // the values of an earlier notification launch in the same process.
            notificationAlbumId = intent.getStringExtra("notificationAlbumId");
            notificationTag = intent.getStringExtra("notificationTag");
        } catch (Exception e) {
            // Any exception thrown anywhere in onCreate ends up here: it is logged and a short
            // error toast is shown. This handler does not finish the activity itself.
            Crashlytics.getInstance().core.logException(e);
            if (AppConfig.debug) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers the same receiver for both push actions on every resume and asks FirebaseHelper to
     * register with the application context.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                new IntentFilter("pushNotification"));
        FirebaseHelper.register(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Unregistering a receiver removes it from every filter it was registered with, so both
        // actions added in onResume are dropped here, before super.onPause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(this);
        }
    }

    /**
     * Untyped AsyncTask whose background step only builds and queues the Volley request. All
     * parsing, saving and navigation happen in the response listeners.
     */
    public final class AlbumLoadTask extends AsyncTask {
        /**
         * Null until a listener runs; true after a successful parse and false on any failure.
         * onPostExecute acts only on false.
         */
        Boolean succeeded = null;

        @Override
        protected final void onPreExecute() {
            //Do Nothing
        }

        @Override
        protected final Object doInBackground(Object[] args) {
            // Parses the feed, fills the activity's lists, saves them and opens MainActivity. An
            // exception outside the per-entry handling, such as a missing feed key, marks the load
            // as failed and ends the splash.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(feedUrl, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject responseObject = response.getJSONObject("feed");
                        // When the feed has no entry key, getJSONArray throws and the outer catch
                        // reports failure, so the null check below never sees that case.
                        JSONArray items = responseObject.getJSONArray("entry");
                        if (items != null) {
                            for (int i = 0; i < items.length(); i++) {
                                // Each entry is read inside its own try, so a missing key, an
                                // empty media$thumbnail array or a title shorter than two
                                // characters skips only that entry.
                                String name_t = null;
                                try {
                                    JSONObject temp = (JSONObject) items.get(i);
                                    JSONObject media$group = temp.getJSONObject("media$group");
                                    JSONArray media$thumbnail = media$group.getJSONArray("media$thumbnail");
                                    // Only the first thumbnail of each entry is used; its url
                                    // becomes album.thumbnailUrl.
                                    JSONObject url = (JSONObject) media$thumbnail.get(0);
                                    JSONObject gphoto$id = temp.getJSONObject("gphoto$id");
                                    String albumId = gphoto$id.getString("$t");
                                    JSONObject title_t = temp.getJSONObject("title");
                                    name_t = title_t.getString("$t");
                                    String name = null;
                                    String type;
                                    String version;
                                    String title = null;
                                    String tag = null;
                                    String validname = null;
                                    Album album = new Album();
                                    // Album titles look like <type>*<name>_<version>[-<tag>]
                                    char prefix = name_t.charAt(0);
                                    // Only titles that start with S, C, M or X in either case and
                                    // have * as their second character are parsed. Every other
                                    // title is skipped without logging.
                                    if (prefix == 'S' || prefix == 'C' || prefix == 's' || prefix == 'c' || prefix == 'M' || prefix == 'm' || prefix == 'x' || prefix == 'X') {
                                        char separator = name_t.charAt(1);
                                        if (separator == '*') {
                                            // Example: for S*Nature_2-holi, lastIndexOf('-') is
                                            // 10, lastIndexOf('_') is 8 and indexOf('*') is 1,
                                            // which gives name Nature, version 2 and tag holi.
                                            // Without a dash, endcounter is the full length and
                                            // tag stays null.
                                            int endcounter = name_t.length();
                                            if (name_t.contains("-")) {
                                                endcounter = name_t.lastIndexOf('-');
                                            }
                                            // This holds the last underscore. A title without one
                                            // gives -1, so the name substring throws and the entry
                                            // is logged as a naming issue. The same happens when
                                            // an underscore follows the last dash, because the
                                            // version substring then ends before it starts.
                                            int firstunderscore = name_t.lastIndexOf('_');
                                            int firststar = name_t.indexOf('*');
                                            title = String.valueOf(url.getString("url"));
                                            type = String.valueOf(name_t.charAt(0));
                                            name = name_t.substring(firststar + 1, firstunderscore);
                                            version = name_t.substring(firstunderscore + 1, endcounter);
                                            if (name_t.contains("-")) {
                                                tag = name_t.substring(endcounter + 1);
                                            } else {
                                                tag = null;
                                            }
                                            // validname stays null when the parser returns null;
                                            // otherwise the parsed value becomes the author name.
                                            if (AlbumNameParser.parseName(name) != null) {
                                                validname = AlbumNameParser.parseName(name);
                                            } else {
                                                validname = null;
                                            }
                                            album.id = albumId;
                                            album.title = name_t;
                                            album.setAuthorName(validname);
                                            album.suffix = version;
                                            album.prefix = type;
                                            album.name = name;
                                            album.thumbnailUrl = title;
                                            album.tag = tag;

                                            // Tagged entries of every type, X included, go to
                                            // taggedAlbums. A tag equal to notificationTag
                                            // ignoring case is also collected for the notification
                                            // extras.
                                            if (tag != null) {
                                                taggedAlbums.add(album);
                                                if (notificationTag != null && notificationTag.equalsIgnoreCase(tag)) {
                                                    tagMatchAlbums.add(album);
                                                }
                                            }

                                            // A later match overwrites an earlier one, so the last
                                            // entry with this id wins.
                                            if (notificationAlbumId != null && notificationAlbumId.equalsIgnoreCase(albumId)) {//Finding Album matching received notification
                                                notificationAlbum = album;
                                            }

                                            // X entries are control flags rather than albums. For
                                            // example, X*Announcement_TRUE turns the announcement
                                            // flag on, and any other version text turns it off. X
                                            // entries never reach the albums list or the type
                                            // lists below.
                                            if (type.equalsIgnoreCase("X") || type.equalsIgnoreCase("x")) {
                                                if (name.equalsIgnoreCase("Announcement")) {
                                                    if (version.equalsIgnoreCase("TRUE")) {
                                                        AppSettings.displayFlags.setAnnouncement(true);
                                                    } else {
                                                        AppSettings.displayFlags.setAnnouncement(false);
                                                    }
                                                }
                                                if (name.equalsIgnoreCase("Slash")) {
                                                    if (version.equalsIgnoreCase("TRUE")) {
                                                        AppSettings.displayFlags.setSlash(true);
                                                    } else {
                                                        AppSettings.displayFlags.setSlash(false);
                                                    }
                                                }
                                                if (name.equalsIgnoreCase("Crack")) {
                                                    if (version.equalsIgnoreCase("TRUE")) {
                                                        AppSettings.displayFlags.setCrack(true);
                                                    } else {
                                                        AppSettings.displayFlags.setCrack(false);
                                                    }
                                                }
                                            } else {
                                                //Load Thumbnail Image
                                                album.cover = AlbumNameParser.loadThumbnail(album, 0, true, true);
                                                // Every non-X entry, whether stock, custom or
                                                // material, is added to the featured list saved
                                                // after the loop.
                                                albums.add(album);
                                            }

                                            // Stock entries add their name to the OEM Credit List,
                                            // a JSON string array in preferences. The list is
                                            // read, extended only when the name is not already in
                                            // it, and written back with commit() once per stock
                                            // entry.
                                            if (type.equals("S") || type.equals("s")) {
                                                ArrayList<String> creditlist;
                                                if (AppSettings.prefs.contains("OEM Credit List")) {
                                                    String json = AppSettings.prefs.getString("OEM Credit List", null);
                                                    // Arrays.asList returns a fixed-size list, so it is
                                                    // copied into an ArrayList before add is called.
                                                    List<String> savedCredits = Arrays.asList(new Gson().fromJson(json, String[].class));
                                                    creditlist = new ArrayList<>(savedCredits);
                                                } else {
                                                    creditlist = null;
                                                }
                                                if (creditlist == null) {
                                                    creditlist = new ArrayList<>();
                                                }
                                                if (!creditlist.contains(album.name)) {
                                                    creditlist.add(album.name);
                                                }
                                                AppSettings.editor = AppSettings.prefs.edit();
                                                AppSettings.editor.putString("OEM Credit List", new Gson().toJson(creditlist));
                                                AppSettings.editor.commit();
                                                stockAlbums.add(album);
                                            } else if (type.equals("C") || type.equals("c")) {
                                                ArrayList<String> creditlist;
                                                if (AppSettings.prefs.contains("Custom Credit List")) {
                                                    String json = AppSettings.prefs.getString("Custom Credit List", null);
                                                    List<String> savedCredits = Arrays.asList(new Gson().fromJson(json, String[].class));
                                                    creditlist = new ArrayList<>(savedCredits);
                                                } else {
                                                    creditlist = null;
                                                }
                                                if (creditlist == null) {
                                                    creditlist = new ArrayList<>();
                                                }
                                                if (!creditlist.contains(album.name)) {
                                                    creditlist.add(album.name);
                                                }
                                                AppSettings.editor = AppSettings.prefs.edit();
                                                AppSettings.editor.putString("Custom Credit List", new Gson().toJson(creditlist));
                                                AppSettings.editor.commit();
                                                customAlbums.add(album);
                                            } else if (type.equals("M") || type.equals("m")) {
                                                materialAlbums.add(album);
                                            }
                                        }
                                    }
                                } catch (StringIndexOutOfBoundsException se) {
                                    Crashlytics.getInstance().core.logException(se);
                                    if (AppConfig.debug) {
                                        se.printStackTrace();
                                    }
                                    Crashlytics.getInstance().core.log("Issue Detected here: " + name_t + " >> Album Naming Convention Issue.");
                                } catch (Exception e) {
                                    Crashlytics.getInstance().core.logException(e);
                                    if (AppConfig.debug) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Nothing is saved until every entry has been parsed. The featured list
                        // and the stock cache go through AppController settings, while the custom
                        // and material lists go through AppSettings.
                        AppController.getInstance().getSettings().saveFeaturedAlbums(albums);
                        AppController.getInstance().getSettings().cacheStockAlbums(stockAlbums);
                        AppSettings.saveCustomAlbums(customAlbums);
                        AppSettings.saveMaterialAlbums(materialAlbums);
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        i.putExtra("STOCK", (Serializable) stockAlbums);
                        i.putExtra("CUSTOM", (Serializable) customAlbums);
                        i.putExtra("MATERIAL", (Serializable) materialAlbums);
                        i.putExtra("TAGS", (Serializable) taggedAlbums);
                        // An album matched by id takes precedence. Tag matches are sent only when
                        // no album matched and at least one tag matched; otherwise MainActivity
                        // gets no notification extras.
                        if (notificationAlbumId != null && notificationAlbum != null) {
                            i.putExtra("notificationAlbumId", notificationAlbumId);
                            i.putExtra("notificationAlbum", notificationAlbum);
                        } else if (notificationTag != null && tagMatchAlbums.size() != 0) {
                            i.putExtra("notificationTag", notificationTag);
                            i.putExtra("notificationTagAlbum", (Serializable) tagMatchAlbums);
                        }
                        // succeeded is set before navigation. If startActivity throws, the catch
                        // below resets it to false and takes the failure path.
                        succeeded = true;
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (AppConfig.debug) {
                            e.printStackTrace();
                        }
                        succeeded = false;
                        onPostExecute(null);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppSettings.logError(error);
                    // On a request error the splash shows the error toast and closes without
                    // starting MainActivity.
                    succeeded = false;
                    onPostExecute(null);
                }
            });
            // DefaultRetryPolicy(500000, 0, 1) sets a 500-second timeout, zero retries and a
            // backoff multiplier of 1. A single failed attempt therefore goes straight to
            // onErrorResponse.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1));
            // The response is kept out of Volley's cache, so each launch fetches the feed again.
            jsonRequest.setShouldCache(false);
            // Adding request to volley request queue
            AppController.getInstance().addToRequestQueue(jsonRequest);
            // onPostExecute ignores this value and checks only succeeded.
            return "Executed";
        }

        @Override
        protected final void onPostExecute(Object result) {
            // doInBackground only queues the request and returns at once, so this first runs
            // before the reply arrives, while succeeded is still null. The listeners set it to
            // false and call this again on a failure, which shows the toast and finishes.
            if (succeeded != null && !succeeded) {
                // The failure toast is centred by looking up the standard message TextView; if the
                // toast view has none, it shows with default alignment.
                Toast mToast = Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.error_damm_splash_screen), Toast.LENGTH_LONG);
                TextView tv = (TextView) mToast.getView().findViewById(android.R.id.message);
                if (tv != null) {
                    tv.setGravity(Gravity.CENTER);
                }
                mToast.show();
                finish();
            }
        }

        /**
         * No publishProgress call exists in this task, so this method is never given any values.
         */
        @Override
        protected final void onProgressUpdate(Object[] values) {
            //Do Nothing
        }
    }
}
