/*
 * When AppUtils reports no stored FCM registration id, fetches the Firebase instance token and
 * writes it to the shared preferences under FCM_REG_ID_KEY. It then passes the token to
 * SplashActivity.storeRegistrationId and subscribes to the "global" topic and the app topic. Any
 * exception is sent to Crashlytics and, with debug logging on, printed; the task does not retry.
 */
package app.startup;

import android.text.TextUtils;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velneria.walloidpro.chirag.SplashActivity;

/**
 * TokenRefreshTask
 */
public class TokenRefreshTask implements Runnable {

    public final SplashActivity activity;

    public TokenRefreshTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {

            // TextUtils.isEmpty treats both null and "" as missing. When an id is already stored,
            // the task does nothing, including the topic subscriptions.
            if (TextUtils.isEmpty(AppUtils.getRegistrationId())) {

                // Get updated InstanceID token.
                String refreshedToken = FirebaseInstanceId.getInstance().getToken();
                // This replaces PrefManager's shared static editor. apply() writes the value
                // asynchronously.
                PrefManager.editor = PrefManager.pref.edit();
                PrefManager.editor.putString(AppConstants.FCM_REG_ID_KEY, refreshedToken);
                PrefManager.editor.apply();

                PrefManager.PrefUtils.logDebug(SplashActivity.TAG, "Firebase refreshedToken: " + refreshedToken);

                // getToken() may return null when no token is ready yet, and that null is stored
                // and passed on unchanged.
                SplashActivity.storeRegistrationId(activity, activity.context, refreshedToken);

                // subscribe to `global` topic to receive app wide notifications
                FirebaseMessaging.getInstance().subscribeToTopic("global");
                FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getTopic());
            }
        } catch (Exception e) {
            // Failures are reported without rethrowing, so a failed refresh never stops whatever
            // started this runnable.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }

    }
}
