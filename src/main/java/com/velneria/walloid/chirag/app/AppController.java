/*
 * Application subclass that sets up crash reporting and Flurry at start, keeps static references
 * to itself and to the application context, and hands out lazily created shared objects: the
 * AppSettings, one Volley request queue and one Google Analytics tracker per TrackerType. Other
 * classes reach these through getInstance() or getAppContext(), which return null until onCreate
 * has run. Every request added through addToRequestQueue carries the same tag, so adding one
 * cancels any earlier one still pending.
 */
package com.velneria.walloid.chirag.app;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloid.chirag.util.DataStore;
import com.velneria.walloidpro.R;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.HashMap;

public class AppController extends Application {	

	private static AppController instance;

	public static final String TAG = AppController.class.getSimpleName();
	/**
	 * Epoch milliseconds of the last onCreate or configuration change; both reset it.
	 */
	public long startTime;
	public DataStore dataStore;
	static Context context;
	public enum TrackerType {
		APP_TRACKER,
		GLOBAL_TRACKER,
	}
	// The Google Volley's request queue
	public RequestQueue requestQueue;
	public ImageLoader imageLoader;
	private AppSettings settings;
	/**
	 * Holds at most one tracker per TrackerType; getTracker fills it on first use and returns the
	 * cached one afterwards.
	 */
	HashMap<TrackerType, Tracker> trackers = new HashMap<>();

	@Override
	public void onCreate() {
		super.onCreate();
		
        Fabric.with(this, new Crashlytics());

		instance = this;
		
		settings = new AppSettings(this);

		this.startTime = new Date().getTime();

		// Must be set before the Flurry call below, which reads this static field.
		AppController.context = getApplicationContext();


        FlurryAgent.init(context, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEnabled(false);
	}
	public static Context getAppContext() {
		return AppController.context;
	}
	public static synchronized AppController getInstance() {
		return instance;
	}
	
	public final AppSettings getSettings() {
		if (settings == null) {
			settings = new AppSettings(this);
		}
		return settings;
	}
	/**
	 * The Volley Request queue, the queue will be created if it is null
	 */
	public final RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			this.requestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return this.requestQueue;
	}

	/**
	 * Add a new request to the Volley Request Queue
	 */
	public final <T> void addToRequestQueue(final Request<T> request) {
		// The cancel runs before the new request is added, so the new one survives while any
		// earlier pending request with this tag is dropped; only the most recent request is kept.
		request.setTag(TAG);

		// Cancel all pending request by the same tag.
		getRequestQueue().cancelAll(TAG);

		// Add the specified request to the request queue
		getRequestQueue().add(request);
	}

	/**
	 * Google Analytic Tracker
	 */
	public final synchronized Tracker getTracker(final TrackerType trackerType) {

        // The pro build swaps in the pro property id, which the APP_TRACKER branch below uses.
        String PROPERTY_ID = "YOUR_GA_PROPERTY_ID_FREE";

        if (AppConfig.isPro) {
            PROPERTY_ID = "YOUR_GA_PROPERTY_ID_PRO";
        }


        if (!trackers.containsKey(trackerType)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;

			if (trackerType == TrackerType.APP_TRACKER) {
				t = analytics.newTracker(PROPERTY_ID);
			} else {
				t = analytics.newTracker(R.xml.global_tracker_free);
			}

            /*
			 * Here we can check if the application running is pro and send the
             * statistics to a different Google Analytics property
             */
            Tracker mTracker = t;

            // In pro mode the global tracker is rebuilt from the pro config, and the app tracker
            // is built again with the same pro property id.
            if (AppConfig.isPro) {
				if (trackerType == TrackerType.APP_TRACKER) {
					mTracker = analytics.newTracker(PROPERTY_ID);
				} else {
					mTracker = analytics.newTracker(R.xml.global_tracker_pro);
				}
			}

			trackers.put(trackerType, mTracker);
		}
	   
		return trackers.get(trackerType);	   
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		this.startTime = new Date().getTime();
	}

}
