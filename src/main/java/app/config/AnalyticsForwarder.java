package app.config;

import android.app.Application;

import com.android.volley.toolbox.HurlStack;

/**
 * The HTTP stack of the request queue AppController opens for the analytics SDKs at start-up.
 */
public class AnalyticsForwarder extends HurlStack {

    public AnalyticsForwarder(Application application) {
    }
}
