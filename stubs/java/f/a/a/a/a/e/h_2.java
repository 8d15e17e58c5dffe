// Stand-in for Fabric's key store holder (named f.a.a.a.a.e.h_2 by its callers), which no registry
// here serves: a KeyStore of the platform's default type loaded from a stream and its password.
package f.a.a.a.a.e;

import java.io.InputStream;
import java.security.KeyStore;

public class h_2 {
    public final KeyStore keyStore;

    public h_2(InputStream stream, String password) {
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(stream, password == null ? null : password.toCharArray());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot load the key store", e);
        }
    }
}
