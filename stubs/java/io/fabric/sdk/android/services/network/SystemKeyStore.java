// Stand-in for Fabric's key store holder, which no registry here serves: a KeyStore of the platform's default type loaded from a stream and its password.
package io.fabric.sdk.android.services.network;

import java.io.InputStream;
import java.security.KeyStore;

public class SystemKeyStore {
    public final KeyStore keyStore;

    public SystemKeyStore(InputStream stream, String password) {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(stream, password == null ? null : password.toCharArray());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot load the key store", e);
        }
    }
}
