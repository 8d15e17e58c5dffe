// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics), which no registry here serves.
// A crash-reporting service is not rebuilt: reports are sent nowhere, only written to the log so
// the stack trace stays visible while debugging.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final Crashlytics INSTANCE = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return INSTANCE;
    }

    public static class Core {
        private static final String TAG = "Crashlytics";

        public void logException(Throwable throwable) {
            Log.w(TAG, "logException", throwable);
        }

        public void log(String message) {
            Log.i(TAG, message);
        }
    }
}
