/*
 * Receives Firebase Cloud Messaging messages. While the app is in the foreground, a notification
 * payload is relayed as a local "pushNotification" broadcast and a bundled sound is played. A data
 * payload is parsed as JSON and passed to handlePushPayload, which reads a fixed set of fields
 * from a nested "data" object and builds a NotificationData aimed at SplashActivity. It shows a
 * text or image notification only when the test, preference, device and version checks all pass.
 * Both show methods set the same task flags on the intent before calling
 * NotificationHelper.showNotification.
 */
package com.velneria.walloidpro.havan.firebase.service;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velneria.walloidpro.chirag.SplashActivity;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.notification.NotificationData;
import app.notification.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced with a new helper for each notification shown.
     */
    public NotificationHelper notifier;
    /**
     * Holds the NotificationData built for the most recent data message; overwritten each time.
     */
    public NotificationData notificationData;

    /**
     * Called when message is received.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PrefUtils.logDebug(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            PrefUtils.logDebug(TAG, "NotificationData Body: " + remoteMessage.getNotification().getBody());
            String message = remoteMessage.getNotification().getBody();

            // app is in foreground, broadcast the push message
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // Only notification payloads received in the foreground are handled here; in the
                // background this branch does nothing.
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                try {
                    // The sound is the raw resource named notification in this package, addressed
                    // by an android.resource URI; any failure loading or playing it is logged and
                    // skipped.
                    Uri notificationSound = Uri.parse("android.resource://" + notificationHelper.context.getPackageName() + "/raw/notification");
                    Ringtone ringtone = RingtoneManager.getRingtone(notificationHelper.context, notificationSound);
                    ringtone.play();
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConstants.DEBUG_LOGGING)
                        e.printStackTrace();
                }
            }
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            PrefUtils.logDebug(TAG, "Data Payload: " + remoteMessage.getData().toString());

            try {
                // The data map's string form is parsed as JSON; a parse failure is logged and the
                // message is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handlePushPayload(json);
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
                PrefUtils.logDebug(TAG, "Exception: " + e.getMessage());
            }
        }

    }

    /**
     * Every field is read with a throwing getter, so a payload missing any key, or with a version
     * code that is not an integer, ends in one of the catch blocks and shows nothing.
     */
    public final void handlePushPayload(JSONObject payload) {
        PrefUtils.logDebug(TAG, "push json: " + payload.toString());

        int versionCodeException;
        int versionCodeTarget;
        boolean isTest = false;
        boolean isFlagship = false;
        boolean isNonFlagship = false;
        boolean nonMaskableNotification = false;
        String title;
        String message;
        String imagePath;
        String timestamp;
        boolean isBackground;
        String albumId;
        String tag;
        String browserUrl;
        String dirName;

        try {
            // Fields come from a nested "data" object, not from the top level of the payload.
            JSONObject data = payload.getJSONObject("data");

            title = data.getString("title");
            message = data.getString("message");
            isBackground = data.getBoolean("is_background");
            imagePath = data.getString("image");
            timestamp = data.getString("timestamp");
            tag = data.getString("tag");
            albumId = data.getString("albumId");
            // The inner payload object must be present but is only logged.
            JSONObject innerPayload = data.getJSONObject("payload");
            // Version codes arrive as strings; parseInt throws NumberFormatException for
            // non-numbers, which the generic catch handles.
            versionCodeException = Integer.parseInt(data.getString("versionCodeException"));
            versionCodeTarget = Integer.parseInt(data.getString("versionCodeTarget"));
            isTest = data.getBoolean("isTest");
            isFlagship = data.getBoolean("isFlagship");
            isNonFlagship = data.getBoolean("isNonFlagship");
            nonMaskableNotification = data.getBoolean("isNonMaskableNotification");
            browserUrl = data.getString("browserUrl");
            dirName = data.getString("dirName");


            PrefUtils.logDebug(TAG, "title: " + title);
            PrefUtils.logDebug(TAG, "message: " + message);
            PrefUtils.logDebug(TAG, "isBackground: " + isBackground);
            PrefUtils.logDebug(TAG, "payload: " + innerPayload.toString());
            PrefUtils.logDebug(TAG, "imageUrl: " + imagePath);
            PrefUtils.logDebug(TAG, "timestamp: " + timestamp);
            PrefUtils.logDebug(TAG, "tag: " + tag);
            PrefUtils.logDebug(TAG, "albumId: " + albumId);
            PrefUtils.logDebug(TAG, "versionCodeException: " + versionCodeException);
            PrefUtils.logDebug(TAG, "versionCodeTarget: " + versionCodeTarget);
            PrefUtils.logDebug(TAG, "isTest: " + isTest);
            PrefUtils.logDebug(TAG, "isFlagship: " + isFlagship);
            PrefUtils.logDebug(TAG, "isNonFlagship: " + isNonFlagship);
            PrefUtils.logDebug(TAG, "isNonMaskableNotification: " + nonMaskableNotification);
            PrefUtils.logDebug(TAG, "browserUrl: " + browserUrl);
            PrefUtils.logDebug(TAG, "dirName: " + dirName);

            //Handle Empty values
            if (imagePath.equalsIgnoreCase("")) imagePath = null;
            // equalsIgnoreCase("") matches only the empty string; turning empties into null means
            // the TextUtils.isEmpty check below picks the text notification for both an absent and
            // a blank image.
            if (browserUrl.equalsIgnoreCase("")) browserUrl = null;
            if (albumId.equalsIgnoreCase("")) albumId = null;
            if (dirName.equalsIgnoreCase("")) dirName = null;
            if (tag.equalsIgnoreCase("")) tag = null;

            // app is in foreground, broadcast the push message
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                // The foreground and background branches build the same intent and
                // NotificationData and apply the same filter; only the context expression and the
                // final log differ.
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("message", message);

                notificationData = new NotificationData(getApplicationContext(),
                        intent, title, message, imagePath, tag, albumId, browserUrl, dirName, timestamp,
                        versionCodeException, versionCodeTarget, isTest, isFlagship,
                        isNonFlagship, nonMaskableNotification);

                PrefUtils.logDebug(TAG, "notificationData.isWantAllNotifications()" +
                        notificationData.getAllDevicesEnabled());
                // Worked case for the filter below: isTest false, notifications enabled, all
                // devices enabled, target 0 and exception 7 pass, while exception 52 or isTest
                // true blocks it. A non-maskable message skips the enabled and device checks but
                // not the test or version checks.
                PrefUtils.logDebug(TAG, "notificationData.isWantFlagshipNotification()" +
                        notificationData.getFlagshipEnabled());

                // version codes: 0 means any, 52 is the one targeted or excepted
                if (!isTest && ((notificationData.getNotificationsEnabled()) || nonMaskableNotification)
                        && (notificationData.getAllDevicesEnabled() ||
                        (isFlagship && notificationData.getFlagshipEnabled()) ||
                        nonMaskableNotification) &&
                        (versionCodeTarget == 0 || versionCodeTarget == 52) &&
                        (versionCodeException == 0 || versionCodeException != 52)
                ) {

                    // No image selects showTextNotification, otherwise showImageNotification;
                    // both set the same flags and call the same showNotification.
                    if (TextUtils.isEmpty(imagePath))
                        showTextNotification(notificationData);
                    else {
                        showImageNotification(notificationData);

                    }

                }

                // Logged after the filter whether or not a notification was shown.
                PrefUtils.logDebug(TAG, "Foreground App");
            } else {
                // app is in background, show the notification in notification tray
                Context context = MyFirebaseMessagingService.this.getApplicationContext();
                // The same application context as the foreground branch, reached through the outer
                // instance.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("message", message);

                notificationData = new NotificationData(getApplicationContext(),
                        intent, title, message, imagePath, tag, albumId, browserUrl, dirName, timestamp,
                        versionCodeException, versionCodeTarget, isTest, isFlagship,
                        isNonFlagship, nonMaskableNotification);

                PrefUtils.logDebug(TAG, "notificationData.isWantAllNotifications()" +
                        notificationData.getAllDevicesEnabled());
                PrefUtils.logDebug(TAG, "notificationData.isWantFlagshipNotification()" +
                        notificationData.getFlagshipEnabled());

                // Shown only if not a test; getNotificationsEnabled() is true or the message is
                // non-maskable; all devices enabled, flagship matched, or non-maskable; target 0
                // or 52; exception 0 or not 52. Example: target 52, exception 0 passes; target 40
                // fails.
                if (!isTest && ((notificationData.getNotificationsEnabled()) || nonMaskableNotification)
                        && (notificationData.getAllDevicesEnabled() ||
                        (isFlagship && notificationData.getFlagshipEnabled()) ||
                        nonMaskableNotification) &&
                        (versionCodeTarget == 0 || versionCodeTarget == 52) &&
                        (versionCodeException == 0 || versionCodeException != 52)
                ) {

                    if (TextUtils.isEmpty(imagePath))
                        showTextNotification(notificationData);
                    else {
                        showImageNotification(notificationData);

                    }

                }
            }
        } catch (JSONException e) {
            // JSON errors, such as a missing key or a wrong type, are logged and the message is
            // dropped.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
            PrefUtils.logDebug(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            // Catches anything else thrown while parsing or showing, including
            // NumberFormatException from the version codes.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
            PrefUtils.logDebug(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    public final void showTextNotification(NotificationData notificationData) {
        // A new helper is built from the NotificationData's context.
        notifier = new NotificationHelper(notificationData.context);
        // NEW_TASK is required to start an activity from a non-activity context, and CLEAR_TASK
        // clears the target task before SplashActivity starts.
        notificationData.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notifier.showNotification(notificationData);
    }

    /**
     * Showing notification with image
     */
    public final void showImageNotification(NotificationData notificationData) {
        // Same steps as showTextNotification; the two differ only in which caller chooses them.
        notifier = new NotificationHelper(notificationData.context);
        notificationData.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notifier.showNotification(notificationData);

    }
}
