/*
 * Handles two broadcast actions for the splash screen, using the activity given at construction.
 * On "registrationComplete" it subscribes to the "global" topic and to the topic from
 * AppUtils.getTopic(). On "pushNotification" it shows the intent's "message" extra in a long
 * toast. Any other action is ignored.
 */
package app.startup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.prefs.PrefManager;
import app.util.AppUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.velneria.walloidpro.chirag.SplashActivity;

/**
 * Fcm Receiver
 */
public class FcmReceiver extends BroadcastReceiver {

    public final SplashActivity activity;

    public FcmReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared case-sensitively, so only these exact action strings are handled.
        if (intent.getAction().equals("registrationComplete")) {

            // subscribe to `global` topic to receive app wide notifications
            FirebaseMessaging.getInstance().subscribeToTopic("global");
            FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getTopic());
            PrefManager.PrefUtils.logDebug(SplashActivity.TAG, "inside broadcast receiver if");
        } else if (intent.getAction().equals("pushNotification")) {
            // new push notification is received
            String message = intent.getStringExtra("message");
            // A missing "message" extra is null, and string concatenation shows it as the text
            // "null".
            Toast.makeText(activity.getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
        }
    }
}
