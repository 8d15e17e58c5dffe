/*
 * Turns incoming push messages into one system notification. onMessageReceived starts from a
 * default title, message and image, replaces each with any non-empty string field in the message
 * bundle, and then checks the test, user-preference and version fields before calling
 * showNotification. showNotification downloads the large icon, builds the notification, and
 * attaches a pending intent that opens either the splash screen, carrying an album or tag extra,
 * or a browser link. Failures in either step go to Crashlytics and are printed only when debug
 * logging is on.
 */
package com.velneria.walloidpro.chirag.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.gcm.GcmListenerService;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.SplashActivity;

import app.config.AppConstants;
import app.notification.NotificationData;
import app.prefs.PrefManager.PrefUtils;

import java.io.InputStream;
import java.net.URL;

public class GcmService extends GcmListenerService {

    /**
     * Assigned on each showNotification call and used only within that call.
     */
    private NotificationManager notificationManager;

    public GcmService() {
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        PrefUtils.logDebug("GCM", "From: " + from);
        String title = null;
        String imageUrl = null;
        String message = null;
        String albumId = null, tag = null;
        // These defaults stay in place whenever the bundle lacks the key or holds an empty string
        // for it.
        title = "New Wallpapers uploaded.";
        imageUrl = "https://lh3.googleusercontent.com/nMZsBoWiZuQ8a3SdwgCPTbWZYwV_RC3dTIc_R5fhOk_IuJs18x8WQXgymZC2feLg4iU=w300-rw";
        message = "Click here to check them out.";

        // Zero means the message named no version, and the checks below treat zero as no
        // restriction.
        int versionCodeException = 0, versionCodeTarget = 0;
        Boolean isTest = false, isFlagship = false, isNonFlagship = false, isNonMaskableNotification = false;
        // The user's notification choice, as NotificationData reads it from the preferences
        NotificationData settings = new NotificationData(this, null, null, null, null, null, null, null, null, null, 0, 0, false, false, false, false);
        Boolean allowAll = settings.getNotificationsEnabled(), allowFlagship = settings.getFlagshipEnabled(), allowNonFlagship = settings.getAllDevicesEnabled();
        String browserUrl = null;
        try {
            if (data != null) {
                if (!data.isEmpty()) {
                    // Each key is read as a string and applied only when it is non-null and
                    // non-empty, so an empty value keeps the default.
                    if (data.getString("title") != null && data.getString("title").length() != 0)
                        title = data.getString("title");
                    if (data.getString("url") != null && data.getString("url").length() != 0)
                        imageUrl = data.getString("url");
                    if (data.getString("message") != null && data.getString("message").length() != 0)
                        message = data.getString("message");
                    // A non-numeric value makes parseInt throw, and the catch below then logs it
                    // without showing any notification.
                    if (data.getString("versionCodeException") != null && data.getString("versionCodeException").length() != 0)
                        versionCodeException = Integer.parseInt(data.getString("versionCodeException"));
                    if (data.getString("versionCodeTarget") != null && data.getString("versionCodeTarget").length() != 0)
                        versionCodeTarget = Integer.parseInt(data.getString("versionCodeTarget"));
                    // parseBoolean yields true only for "true" in any letter case, so any other
                    // text leaves the flag false.
                    if (data.getString("isTest") != null && data.getString("isTest").length() != 0)
                        isTest = Boolean.parseBoolean(data.getString("isTest"));
                    if (data.getString("albumId") != null && data.getString("albumId").length() != 0)
                        albumId = data.getString("albumId");
                    if (data.getString("tag") != null && data.getString("tag") != null && data.getString("tag").length() != 0)
                        tag = data.getString("tag");
                    if (data.getString("isFlagship") != null && data.getString("isFlagship").length() != 0)
                        isFlagship = Boolean.parseBoolean(data.getString("isFlagship"));
                    if (data.getString("isNonFlagship") != null && data.getString("isNonFlagship").length() != 0)
                        isNonFlagship = Boolean.parseBoolean(data.getString("isNonFlagship"));
                    if (data.getString("isNonMaskableNotification") != null && data.getString("isNonMaskableNotification").length() != 0)
                        isNonMaskableNotification = Boolean.parseBoolean(data.getString("isNonMaskableNotification"));
                    if (data.getString("browserUrl") != null && data.getString("browserUrl").length() != 0)
                        browserUrl = data.getString("browserUrl");

                    // A test message is never shown. Otherwise the user's master switch must be on
                    // unless the message is non-maskable. The device filter passes when all
                    // devices are allowed, when a flagship message meets the flagship setting, or
                    // when the message is non-maskable. Example: isTest false, allowAll true,
                    // allowNonFlagship false, isFlagship true and allowFlagship true passes.
                    if (!isTest && (allowAll || isNonMaskableNotification) && ((allowNonFlagship) || (isFlagship && allowFlagship) || (isNonMaskableNotification))) {
                        // A target of 0 reaches every build, and 40 is the only other accepted
                        // target. An exception of 40 suppresses the message, so target 0 with
                        // exception 40 shows nothing.
                        if (versionCodeTarget == 0 || versionCodeTarget == 40) {
                            if (versionCodeException == 0 || versionCodeException != 40) {
                                // The fixed image link is passed as alternateUrl.
                                showNotification(title, message, imageUrl, albumId, tag, "https://lh3.googleusercontent.com/nMZsBoWiZuQ8a3SdwgCPTbWZYwV_RC3dTIc_R5fhOk_IuJs18x8WQXgymZC2feLg4iU=w300-rw", browserUrl);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Parse failures from the bundle end here, so one malformed field cancels the whole
            // notification.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
        }
    }

    private void showNotification(String title, String message, String bitmapUrl, String albumId, String tag, String alternateUrl, String browserUrl) {
        Bitmap bmp = null;

        try {
            // Try-with-resources closes the stream after decoding. decodeStream returns null for
            // data that is not an image, which leaves the large icon unset.
            try (InputStream in = new URL(bitmapUrl).openConnection().getInputStream()) {
                bmp = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // An invalid fallback URL aborts the notification entirely
            try {
                // The alternate URL is only parsed, never fetched. If it parses, the error is
                // logged and the notification goes on with bmp still null.
                URL url = new URL(alternateUrl);
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING)
                    e.printStackTrace();
            } catch (Exception e1) {
                Crashlytics.getInstance().core.logException(e1);
                if (AppConstants.DEBUG_LOGGING)
                    e1.printStackTrace();
                return;
            }
        }

        try {
            notificationManager = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
            // The big text style lets a long message expand beyond the single line that the
            // content text shows.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notf_white_new)
                    .setColor(Color.parseColor("#3F51B5"))
                    .setLargeIcon(bmp)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .setContentText(message);

            Intent intent = new Intent(this, SplashActivity.class);
            // gcmIntent aliases intent, so it launches the splash screen unless a browser link
            // replaces it with a view intent.
            Intent gcmIntent = intent;
            if (browserUrl != null) {
                gcmIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
            }

            // albumId takes precedence, and the tag is attached only when no album id was sent.
            // Both extras go onto the splash intent, which is what gcmIntent holds unless
            // browserUrl was set.
            if (albumId != null) {
                intent.putExtra("notificationAlbumId", albumId);
                PrefUtils.logInfo("Sending from here", albumId);
            } else if (tag != null) {
                intent.putExtra("notificationTag", tag);
                PrefUtils.logInfo("TAG", "Sending " + tag);
            }
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent from this
            // service, so the newest extras are the ones delivered.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    gcmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder.setContentIntent(contentIntent);
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(1, notificationBuilder.build());
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
        }
    }

}
