// Stand-in for Play Services (com.google.android.gms.common.ConnectionResult), which no registry
// here serves: the result code that GoogleApiAvailability reports.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
