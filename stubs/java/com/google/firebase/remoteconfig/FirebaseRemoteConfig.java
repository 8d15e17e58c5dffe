// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig), which
// no registry here serves. One instance per running application (see com.google.firebase.AppContext).
// - Defaults: setDefaults(int) reads a defaults XML resource
//   (<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>); setDefaults(Map)
//   takes String.valueOf of each value. Either call replaces the earlier defaults.
// - fetch(cacheExpirationSeconds): on a worker thread, unless the last successful fetch is younger
//   than cacheExpirationSeconds, GETs
//   https://firebaseremoteconfig.googleapis.com/v1/projects/<package name>/namespaces/firebase:fetch
//   and expects {"entries":{"key":"value",...}}. The returned Task (of the Play Services Tasks
//   library) succeeds or fails accordingly; its listeners run on the main thread.
// - activateFetched(): the fetched entries become the active ones (true), or false if none wait.
// - getString/getBoolean/getLong: the active value, else the default, else "" / false / 0.
//   Booleans: "1", "true", "t", "yes", "y", "on" (any case) are true, all else false; longs that do
//   not parse are 0.
// Fetched and active entries and the last fetch time live in the SharedPreferences file
// "com.google.firebase.remoteconfig" (keys "fetched", "active" as JSON objects, "fetch_time").
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.AppContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each getter resolves its key through value(), which looks first in the active JSON object kept
 * in preferences and then in the in-memory defaults, so a fetch changes no result until
 * activateFetched copies the stored fetched entries into active and deletes them. Defaults and
 * settings live only in the instance. getInstance builds a new instance whenever the running
 * Application changes, so defaults and settings must be set again then, while the stored entries
 * survive. A failed fetch is logged and fails the Task, and it leaves the earlier fetched entries
 * and fetch time as they were.
 */
public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final String PREFS = "com.google.firebase.remoteconfig";
    private static final String KEY_FETCHED = "fetched";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_FETCH_TIME = "fetch_time";
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final SharedPreferences prefs;
    private Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Context application = AppContext.get();
        if (instance == null || instance.context != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    public void setDefaults(int resourceId) {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        map.put(key, value);
                    }
                    key = null;
                    value = "";
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Unreadable defaults XML", e);
        } finally {
            parser.close();
        }
        defaults = map;
    }

    public void setDefaults(Map<String, Object> values) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaults = map;
    }

    public Task<Void> fetch(final long cacheExpirationSeconds) {
        final TaskCompletionSource<Void> task = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long now = System.currentTimeMillis();
                    if (!prefs.contains(KEY_FETCH_TIME)
                            || now - prefs.getLong(KEY_FETCH_TIME, 0) >= cacheExpirationSeconds * 1000) {
                        String entries = download();
                        prefs.edit().putString(KEY_FETCHED, entries).putLong(KEY_FETCH_TIME, now).commit();
                    }
                    task.setResult(null);
                } catch (Exception e) {
                    Log.w(TAG, "Fetch failed", e);
                    task.setException(e);
                }
            }
        }).start();
        return task.getTask();
    }

    public boolean activateFetched() {
        String fetched = prefs.getString(KEY_FETCHED, null);
        if (fetched == null) {
            return false;
        }
        prefs.edit().putString(KEY_ACTIVE, fetched).remove(KEY_FETCHED).apply();
        return true;
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE_VALUES.contains(value.trim().toLowerCase(Locale.ROOT));
    }

    public long getLong(String key) {
        String value = value(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private String value(String key) {
        String active = prefs.getString(KEY_ACTIVE, null);
        if (active != null) {
            try {
                JSONObject entries = new JSONObject(active);
                if (entries.has(key)) {
                    return entries.getString(key);
                }
            } catch (JSONException e) {
                Log.w(TAG, "Unreadable active values", e);
            }
        }
        return defaults.get(key);
    }

    private String download() throws IOException, JSONException {
        URL url = new URL("https://firebaseremoteconfig.googleapis.com/v1/projects/"
                + context.getPackageName() + "/namespaces/firebase:fetch");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8")).getJSONObject("entries").toString();
        } finally {
            connection.disconnect();
        }
    }
}
