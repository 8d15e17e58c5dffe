// Stand-in for Fabric (io.fabric.sdk.android.Fabric, named f.a.a.a.f_2 by its callers), which no
// registry here serves. a(...) = Fabric.with: a crash-reporting service is not rebuilt, so the
// kits are started nowhere.
package f.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class f_2 {
    private f_2() {
    }

    public static void a(Context context, Crashlytics... kits) {
    }
}
