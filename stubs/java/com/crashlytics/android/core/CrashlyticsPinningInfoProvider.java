// Stand-in for Crashlytics (com.crashlytics.android.core.CrashlyticsPinningInfoProvider), which no
// registry here serves: what hands a key store of trusted certificates to the pinning trust manager
// (io.fabric.sdk.android.services.network.PinningTrustManager).
package com.crashlytics.android.core;

import java.io.InputStream;

public interface CrashlyticsPinningInfoProvider {
    InputStream getKeyStoreStream();

    String getKeyStorePassword();
}
