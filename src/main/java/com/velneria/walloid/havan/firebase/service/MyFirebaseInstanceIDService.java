/*
 * Keeps the FCM token saved in AppSettings matched to the one Firebase currently holds. On each
 * refresh the live token is read from FirebaseInstanceId and compared with the saved value. A
 * differing token is written back and announced to in-process receivers as a
 * "registrationComplete" broadcast with the token under the "token" extra.
 */
package com.velneria.walloid.havan.firebase.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.velneria.walloid.chirag.util.AppSettings;

/**
 * Stores and broadcasts each new token. A refresh that brings the token already stored changes
 * nothing and sends no broadcast.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String logTag = MyFirebaseInstanceIDService.class.getSimpleName();


    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // TextUtils.equals counts two nulls as equal, so a null token replacing a saved null is
        // skipped, while a null replacing a saved token is still stored and broadcast.
        if (!TextUtils.equals(refreshedToken, AppSettings.instance.getFcmToken())) {
            AppSettings.instance.setFcmToken(refreshedToken);
            Intent registrationComplete = new Intent("registrationComplete");
            registrationComplete.putExtra("token", refreshedToken);
            LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        }
    }
}
