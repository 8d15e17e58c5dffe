/*
 * Handles Firebase token refreshes by comparing the new token with the value
 * AppUtils.getRegistrationId returns. When they differ, the token is saved to shared preferences
 * under FCM_REG_ID_KEY and announced inside the app as a local "registrationComplete" broadcast
 * with a "token" extra.
 */
package com.velneria.walloidpro.havan.firebase.service;

import app.util.AppUtils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    public static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The token is stored and broadcast whenever it differs from the saved registration id.
        if (!TextUtils.equals(AppUtils.getRegistrationId(), refreshedToken)) {

            // The shared static editor is replaced with a fresh one from PrefManager.pref, which
            // must already be set; apply updates memory at once and writes to disk in the
            // background.
            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putString(AppConstants.FCM_REG_ID_KEY, refreshedToken);
            PrefManager.editor.apply();

            // Notify UI that registration has completed
            PrefUtils.logDebug(TAG, "sendRegistrationToServer: " + refreshedToken);
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", refreshedToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }
}
