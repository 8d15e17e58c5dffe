/*
 * Application subclass that runs once per process: onCreate starts the ads, crash-reporting and
 * Flurry SDKs, publishes this instance and the application context through static fields, and
 * records a start time. Other code reaches it through getInstance() and shares lazily built
 * objects: one Volley request queue, a bitmap cache, an ImageLoader built from both, a
 * PrefManager, and one analytics Tracker per type. The static accessors return null until onCreate
 * has run. The time of the last configuration change is kept so callers can ask whether a change
 * happened within a given number of milliseconds.
 */
package com.velneria.walloidpro.chirag.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velneria.walloidpro.R;
import io.fabric.sdk.android.Fabric;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import app.prefs.BitmapLruCache;
import app.prefs.PrefManager;
import app.config.AppConstants;
import app.config.AnalyticsForwarder;

import java.util.Date;
import java.util.HashMap;

public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();

    /**
     * Set in onCreate and read through the synchronized getInstance().
     */
    public static AppController instance;
    public static Context appContext;

    public ImageLoader imageLoader;
    public RequestQueue requestQueue;
    public BitmapLruCache cacheHelper;
    public PrefManager sessionManager;

    /**
     * Holds one Tracker per TrackerType, filled on first request by getTracker.
     */
    public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    /**
     * Epoch milliseconds of the last configuration change, or of onCreate if no change has
     * happened yet.
     */
    public long lastConfigChangeTime;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Volley.newRequestQueue(getApplicationContext(), new AnalyticsForwarder(this));
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        Fabric.with(this, new Crashlytics());
        instance = this;
        this.sessionManager = new PrefManager(this);
        // Seeding the time here makes isWithinMillisSinceConfigChange also report true for a short
        // window after the process starts.
        lastConfigChangeTime = new Date().getTime();
        appContext = getApplicationContext();
        FlurryAgent.init(appContext, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEnabled(false);
    }

    public enum TrackerType {
        APP_TRACKER,        // Tracker used only in this app.
        GLOBAL_TRACKER,
    }
    public static synchronized AppController getInstance() {
        return instance;
    }

    public ImageLoader getImageLoader() {
        // Must run first, because the ImageLoader below reads the requestQueue field directly, and
        // that field would still be null without this call.
        getRequestQueue();
        if (imageLoader == null) {
            getCacheHelper();
            imageLoader = new ImageLoader(this.requestQueue,
                    getCacheHelper());
        }
        return this.imageLoader;
    }

    public BitmapLruCache getCacheHelper() {
        if (cacheHelper == null) {
            cacheHelper = new BitmapLruCache();
        }
        return this.cacheHelper;
    }

    public PrefManager getSessionManager() {
        if (sessionManager == null){
            sessionManager = new PrefManager(this);
        }
        return sessionManager;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request added here shares this tag, so cancelAll drops all earlier pending ones.
        // The new request is added after the cancel and survives, leaving only the newest request
        // queued.
        req.setTag(TAG);
        getRequestQueue().cancelAll(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Returns the Tracker associated with a TrackerType.If the Tracker does not
     * already exist, creates it using the appropriate tracker XML file
     *
     * @param trackerId The identifier of the tracker to be returned
     * @return The tracker corresponding to trackerId
     */
    synchronized public Tracker getTracker(TrackerType trackerId) {
        String ADS_PROPERTY_ID = "UA-00000000-1";
        String AD_FREE_PROPERTY_ID = "UA-00000000-2";
        // The analytics property depends on the ad setting at the time of the first call for each
        // type.
        String propertyId = AppConstants.adsDisabled ? AD_FREE_PROPERTY_ID : ADS_PROPERTY_ID;
        // A tracker is built only once per type, so a later change to AppConstants.adsDisabled
        // does not affect a tracker already cached.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = (trackerId == TrackerType.APP_TRACKER) ? analytics.newTracker(propertyId) : analytics.newTracker(R.xml.global_tracker_free);
            // With ads disabled the tracker is built again, so GLOBAL_TRACKER uses the pro XML
            // config instead of the free one. APP_TRACKER gets the ad-free property either way.
            if(AppConstants.adsDisabled)
            t = (trackerId == TrackerType.APP_TRACKER) ? analytics.newTracker(propertyId) : analytics.newTracker(R.xml.global_tracker_pro);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }


    /*
        /* *********************************************************************************************
        /* Config Changes. Holding useful helper methods.
        /* ********************************************************************************************
        */

    //When the activity is destroyed due to config changes, let AppController to remember when it happened
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lastConfigChangeTime = new Date().getTime();
    }

    //Did config change happen in less than x ms ago?
    public boolean isWithinMillisSinceConfigChange(int millis) {
        // Example: a change at 1000 ms, a check at 1300 ms and millis 500 give 300 <= 500, so the
        // result is true; with millis 200 it is false.
        return (new Date().getTime() - lastConfigChangeTime <= millis);
    }
}
