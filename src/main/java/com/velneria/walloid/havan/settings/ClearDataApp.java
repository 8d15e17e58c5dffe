/*
 * Application subclass that stores the running instance in a static field when the process starts.
 */
package com.velneria.walloid.havan.settings;

import android.app.Application;

public class ClearDataApp extends Application {

    private static ClearDataApp appInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
    }
}
