// Stand-in for Fabric (io.fabric.sdk.android.Fabric), which no registry here serves. A
// crash-reporting service is not rebuilt, so with(...) starts the kits nowhere.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Crashlytics... kits) {
    }
}
