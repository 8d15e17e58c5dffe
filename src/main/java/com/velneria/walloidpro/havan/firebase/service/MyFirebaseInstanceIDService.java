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
        String refreshedToken = null;
        // A token is fetched, stored and broadcast only while no registration id is saved; later
        // refreshes change nothing here.
        if (TextUtils.isEmpty(AppUtils.getRegistrationId())) {
            refreshedToken = FirebaseInstanceId.getInstance().getToken();

            PrefManager.editor = PrefManager.pref.edit();
            PrefManager.editor.putString(AppConstants.FCM_REG_ID_KEY, refreshedToken);
            PrefManager.editor.apply();

            // Notify UI that registration has completed
            PrefUtils.logDebug(TAG, "sendRegistrationToServer: " + refreshedToken);
            // Receivers must listen for the local action "registrationComplete" and read the
            // "token" extra.
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", refreshedToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }
}
