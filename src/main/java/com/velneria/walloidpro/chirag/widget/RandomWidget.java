/*
 * An activity that never sets a layout: when launched it sets up the Facebook SDK and checks
 * connectivity through the app's session manager. Offline it shows a no-connection toast; online
 * it logs a click event, shows a toast and starts RandomWidgetRefresher on a new thread. It then
 * finishes at once, while onResume and onPause report app activation and deactivation to Facebook
 * App Events.
 */
package com.velneria.walloidpro.chirag.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.widget.RandomWidgetRefresher;

/**
 * Random Wallpaper Widget
 */
public class RandomWidget extends Activity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Initialize the SDK before executing any other operations,
        FacebookSdk.sdkInitialize(getApplicationContext());

        if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
            Toast.makeText(this, this.getResources().getString(R.string.no_internet_conn_oops), Toast.LENGTH_LONG).show();
        } else {
            PrefUtils.trackEvent("Widget Clicked:",
                    "Widget",
                    "Widget_OnCreate",
                    "Jordan", this);

            Toast.makeText(this, R.string.setWall_text1, Toast.LENGTH_LONG).show();

            try {
                // The catch covers only creating and starting the thread; exceptions thrown later
                // inside the runnable happen on that thread and do not reach it.
                new Thread(new RandomWidgetRefresher(this, this)).start();
            } catch (Exception e) {
                Toast.makeText(this, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
            }
        }

        // Reached on every path, so the activity closes right after its toast.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

}
