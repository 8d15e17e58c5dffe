// Stand-in for Flurry Analytics (com.flurry.android.FlurryAgent), which no registry here serves.
// An analytics service is not rebuilt: nothing is recorded or sent.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
    }
}
