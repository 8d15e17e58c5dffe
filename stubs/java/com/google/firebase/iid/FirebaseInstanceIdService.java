// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceIdService), and
// through it for the FCM service and the Google Play services app that issue tokens. A Service that
// tells the app its token was refreshed.
//
// Delivery: the host starts the app's subclass with an Intent of action
// "com.google.firebase.INSTANCE_ID_EVENT" (no extras); other actions are ignored. As with the real
// service, onTokenRefresh runs on a worker thread; the service calls stopSelf(startId) once it has
// returned. The token itself stays what FirebaseInstanceId.getToken() returns.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseInstanceIdService extends Service {
    private static final String ACTION = "com.google.firebase.INSTANCE_ID_EVENT";

    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onTokenRefresh();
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
