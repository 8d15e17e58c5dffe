// Stand-in for Google Analytics (com.google.android.gms.analytics.Tracker), which no registry here
// serves. An analytics service is not rebuilt: hits are sent nowhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void setAnonymizeIp(boolean anonymize) {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableExceptionReporting(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
    }
}
