// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessagingService),
// and through it for the FCM service and the Google Play services app that deliver messages. A
// Service that turns each delivering Intent into a RemoteMessage and hands it to onMessageReceived.
//
// Delivery: the host starts the app's subclass with an Intent of action
// "com.google.firebase.MESSAGING_EVENT". Extras: "from" (String) = the sender; "notification_body"
// (String, optional) = the notification part's body; every other String extra = one entry of the
// data map (other extra types are dropped). Other actions are ignored. As with the real service,
// onMessageReceived runs on a worker thread (the app may do network work in it); the service calls
// stopSelf(startId) once it has returned.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class FirebaseMessagingService extends Service {
    private static final String ACTION = "com.google.firebase.MESSAGING_EVENT";
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_NOTIFICATION_BODY = "notification_body";

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.equals(EXTRA_FROM) && !key.equals(EXTRA_NOTIFICATION_BODY)) {
                data.put(key, (String) value);
            }
        }
        final RemoteMessage message = new RemoteMessage(extras.getString(EXTRA_FROM), data,
                extras.getString(EXTRA_NOTIFICATION_BODY));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
