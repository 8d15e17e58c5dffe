// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm.GcmListenerService), which no
// registry here serves. A Service that hands each delivered message to onMessageReceived.
//
// Delivery: the host starts the app's subclass with an Intent of action
// "com.google.android.c2dm.intent.RECEIVE". Extras: "from" (String) = the sender; all other extras
// form the data Bundle. Other actions are ignored. As with the real service, onMessageReceived runs
// on a worker thread (the app downloads in it); the service calls stopSelf(startId) once it has
// returned.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    private static final String ACTION = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_FROM = "from";

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        final String from = data.getString(EXTRA_FROM);
        data.remove(EXTRA_FROM);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(from, data);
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
