// Stand-in for Play Services (com.google.android.gms.common.GoogleApiAvailability), and through it
// for the Google Play services app that the real library looks for on the device. The stand-ins in
// stubs/ are the services, and they ship with the app, so they are always available
// (ConnectionResult.SUCCESS) and there is nothing a user could install or update to resolve an error. getErrorDialog shows the code; the request code has no use here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
