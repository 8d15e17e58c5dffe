/*
 * Handles incoming FCM messages in two independent passes. A notification payload is forwarded to
 * in-app receivers and plays a bundled sound, but only while the app is in the foreground. A data
 * payload is parsed from a nested "data" JSON object into a NotificationData. That object then
 * passes a chain of test, preference, flagship and version-code checks before FirebaseHelper shows
 * it. Every parse or display failure is reported to Crashlytics and, in debug builds, printed, so
 * a bad message is dropped without crashing the service.
 */
package com.velneria.walloid.havan.firebase.service;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velneria.walloid.chirag.SplashActivity;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.havan.firebase.notification.NotificationData;
import com.velneria.walloid.havan.firebase.notification.FirebaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String logTag = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Holds the most recent data-payload NotificationData; it is replaced on every parsed message
     * and read by the show methods through their parameter.
     */
    private NotificationData notificationData;

    /**
     * Recreated on every shown notification rather than reused between messages.
     */
    private FirebaseHelper notificationSender;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();

        if (remoteMessage == null)
            return;

        // A notification payload is acted on only when the app is in the foreground, where its
        // receivers are registered. The body is broadcast as "pushNotification" with a "message"
        // extra, and the bundled sound is played.
        if (remoteMessage.getNotification() != null) {
            String message = remoteMessage.getNotification().getBody();
            if (FirebaseHelper.isAppInForeground(getApplicationContext())) {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                FirebaseHelper worker = new FirebaseHelper(getApplicationContext());
                try {
                    // Builds an android.resource URI for the raw resource named "notification" in
                    // this package; a failure to resolve or play it is only logged.
                    String path = "android.resource://" + worker.context.getPackageName() + "/raw/notification";
                    Uri packageUri = Uri.parse(path);
                    Ringtone r = RingtoneManager.getRingtone(worker.context, packageUri);
                    r.play();
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                    if (AppConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The data pass runs even when a notification payload was just handled, so one message can
        // trigger both the broadcast and a displayed notification.
        if (remoteMessage.getData().size() > 0) {
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());

                try {

                    // Every key read below is mandatory: getString, getBoolean and getJSONObject
                    // throw JSONException when a key is absent, so a single missing field drops
                    // the whole message.
                    JSONObject data = json.getJSONObject("data");
                    String title = data.getString("title");
                    String message = data.getString("message");
                    boolean isBackground = data.getBoolean("is_background");
                    String imageUrl = data.getString("image");
                    String timestamp = data.getString("timestamp");
                    String tag = data.getString("tag");
                    String albumId = data.getString("albumId");
                    JSONObject payload = data.getJSONObject("payload");
                    // Version codes arrive as strings; a non-numeric value throws
                    // NumberFormatException, which the generic Exception catch below handles.
                    int versionExc = Integer.parseInt(data.getString("versionCodeException"));
                    int versionTarget = Integer.parseInt(data.getString("versionCodeTarget"));
                    boolean isTest = data.getBoolean("isTest");
                    boolean isFlagship = data.getBoolean("isFlagship");
                    boolean isNonFlagship = data.getBoolean("isNonFlagship");
                    boolean isNonMaskableNotification = data.getBoolean("isNonMaskableNotification");
                    String browserUrl = data.getString("browserUrl");
                    String dirName = data.getString("dirName");

                    // Empty strings become null here, so later checks such as
                    // TextUtils.isEmpty(imageUrl) see a missing image as null.
                    imageUrl = imageUrl.equalsIgnoreCase("") ? null : imageUrl;
                    browserUrl = browserUrl.equalsIgnoreCase("") ? null : browserUrl;
                    albumId = albumId.equalsIgnoreCase("") ? null : albumId;
                    dirName = dirName.equalsIgnoreCase("") ? null : dirName;
                    tag = tag.equalsIgnoreCase("") ? null : tag;

                    // Both branches build the same NotificationData and apply identical checks.
                    // The only difference is that the background branch creates the SplashActivity
                    // intent from the service, while the foreground branch uses the application
                    // context.
                    if (!FirebaseHelper.isAppInForeground(getApplicationContext())) {
                        Intent resultIntent = new Intent(this, SplashActivity.class);
                        resultIntent.putExtra("message", message);
                        notificationData = new NotificationData(getApplicationContext(), resultIntent, title, message, imageUrl, tag, albumId, browserUrl, dirName, timestamp, versionExc, versionTarget, isTest, isFlagship, isNonFlagship, isNonMaskableNotification);

                        // Test messages are never shown. Otherwise, for example, isFlagship=true
                        // with wantFlagshipNotification, wantNonFlagshipNotification,
                        // versionTarget=42 and versionExc=0 is shown. The same message with
                        // versionExc=42 is suppressed, because the last check passes for any
                        // versionExc except 42. An isNonMaskableNotification message skips both
                        // preference checks.
                        if (!isTest) {
                            if (notificationData.wantNonFlagshipNotification || isNonMaskableNotification) {
                                if (notificationData.wantAllNotifications || ((isFlagship && notificationData.wantFlagshipNotification) || isNonMaskableNotification)) {
                                    if (versionTarget == 0 || versionTarget == 42) {
                                        if (versionExc == 0 || versionExc != 42) {
                                            // With the image URL null after normalization, a text
                                            // notification is chosen; any non-empty URL picks the
                                            // image path.
                                            if (TextUtils.isEmpty(imageUrl)) {
                                                showTextNotification(notificationData);
                                            } else {
                                                showImageNotification(notificationData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Intent resultIntent = new Intent(getApplicationContext(), SplashActivity.class);
                        resultIntent.putExtra("message", message);
                        notificationData = new NotificationData(getApplicationContext(), resultIntent, title, message, imageUrl, tag, albumId, browserUrl, dirName, timestamp, versionExc, versionTarget, isTest, isFlagship, isNonFlagship, isNonMaskableNotification);

                        if (!isTest) {
                            if (notificationData.wantNonFlagshipNotification || isNonMaskableNotification) {
                                if (notificationData.wantAllNotifications || ((isFlagship && notificationData.wantFlagshipNotification) || isNonMaskableNotification)) {
                                    if (versionTarget == 0 || versionTarget == 42) {
                                        if (versionExc == 0 || versionExc != 42) {
                                            if (TextUtils.isEmpty(imageUrl)) {
                                                showTextNotification(notificationData);
                                            } else {
                                                showImageNotification(notificationData);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                    if (AppConfig.isDebug) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                    if (AppConfig.isDebug) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
                if (AppConfig.isDebug) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The flags make tapping the notification start SplashActivity in a new task, clearing any
     * existing task for it, before FirebaseHelper displays the notification.
     */
    private void showTextNotification(NotificationData notificationData) {
        notificationSender = new FirebaseHelper(notificationData.context);
        notificationData.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationSender.showNotification(notificationData);
    }

    /**
     * Currently follows the same steps as showTextNotification; any image-specific handling would
     * depend on FirebaseHelper reading the image URL from notificationData.
     */
    private void showImageNotification(NotificationData notificationData) {
        notificationSender = new FirebaseHelper(notificationData.context);
        notificationData.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationSender.showNotification(notificationData);
    }
}
