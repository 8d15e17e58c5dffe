// Helper of the Firebase stand-ins (not a Firebase class): the real library finds the running
// Application without the app handing it in, so the stand-ins do the same through the framework's
// android.app.ActivityThread.currentApplication(), called by reflection because it is hidden from
// the SDK. It answers on a device and under Robolectric alike. Nothing is cached, so each
// Application (one per test under Robolectric) gets its own preference files.
package com.google.firebase;

import android.content.Context;

public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        Object application;
        try {
            application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot reach the running application", e);
        }
        if (application == null) {
            throw new IllegalStateException("No application is running");
        }
        return (Context) application;
    }
}
