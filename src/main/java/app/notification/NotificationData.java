/*
 * Holds one notification's content (target intent, title, message, image URL, tag, album id and
 * date) for NotificationHelper. It also holds three switches read from the shared preferences when
 * the object is built.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;

import app.prefs.PrefManager;

public class NotificationData {
    public Context context;
    public Intent intent;
    public String title, message, imageUrl, tag, albumId, date;
    /**
     * These are snapshots taken in the constructor; later preference changes do not update them.
     */
    public boolean notificationsEnabled, flagshipEnabled, allDevicesEnabled;

    public NotificationData(Context context, final Intent intent, final String title, final String message, final String imageUrl,
                            final String tag, final String albumId, final String payload, final String bodyPayload, final String date,
                            int timingType, int validTill, boolean disableAll,
                            boolean loggingEnabled, boolean enableFlagship, boolean enableAllDevices) {

        // Both preferences default to true, so notificationsEnabled is false only when both are
        // stored as false. "No notification" does not change the result.
        if (PrefManager.pref.getBoolean("NotificationData Flagship ", true) || PrefManager.pref.getBoolean("NotificationData All Devices", true))

            notificationsEnabled = true;
        else if (PrefManager.pref.getBoolean("No notification", false))

            notificationsEnabled = false;
        else
            notificationsEnabled = false;


        // This key, trailing space included, is the same string tested above; any other spelling
        // would read the default true instead.
        flagshipEnabled = PrefManager.pref.getBoolean("NotificationData Flagship ", true);

        allDevicesEnabled = PrefManager.pref.getBoolean("NotificationData All Devices", true);

        // Keeps references to the given context and intent; NotificationHelper.showNotification
        // adds extras and flags to this same intent object.
        this.context = context;
        this.intent = intent;
        this.title = title;
        this.message = message;
        this.imageUrl = imageUrl;
        this.tag = tag;
        this.albumId = albumId;
        this.date = date;
    }

    public boolean getAllDevicesEnabled() {
        return allDevicesEnabled;
    }

    public boolean getFlagshipEnabled() {
        return flagshipEnabled;
    }

    public boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }
}
