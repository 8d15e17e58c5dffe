// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), and through it
// for the FCM service and the Google Play services app that issue tokens. The token is made on the
// device: a random UUID, created on first use and kept in the SharedPreferences file
// "com.google.firebase.iid" (key "token") of the running application (see
// com.google.firebase.AppContext), so every later call returns the same one.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.AppContext;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFS = "com.google.firebase.iid";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
