/*
 * Builds and posts app notifications from a NotificationData. showNotification returns without
 * posting when the message is empty; otherwise it tags the target intent with the album id or tag
 * and wraps it in a PendingIntent. With an image URL it downloads the picture and posts a
 * big-picture notification, falling back to showInboxNotification when no bitmap results; without
 * one it goes straight to the inbox style. On Android O and later each post first registers the
 * notification channel. The class also offers a foreground check, a date parser and a cancel-all.
 */
package app.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.config.AppConstants;

public class NotificationHelper {

    /**
     * Channel id, name and description used to create the channel on Android O and later. The id
     * is also passed to every builder, so renaming it creates a new channel rather than changing
     * the existing one.
     */
    public static String channelId = "Walloid Channel";
    public static String channelName = "Walloid Wallpapers Updates";
    public static String channelDescription = "Get notifications about the latest wallpapers.";

    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Returns false only when a process of this package is found in the foreground. On API 21 and
     * later it scans the running processes; earlier it checks the top activity of the most recent
     * task.
     */
    public static boolean isAppInBackground(Context paramContext) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) paramContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                // A process counts when its importance is IMPORTANCE_FOREGROUND and its package
                // list contains this app's package name. A match sets the flag to false, but the
                // loops keep scanning.
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(paramContext.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            // Only one task is requested, so get(0) below assumes the list is non-empty.
            List taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = ((ActivityManager.RunningTaskInfo) taskInfo.get(0)).topActivity;
            if (componentInfo.getPackageName().equals(paramContext.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Works in place on data.intent, so the caller's intent gains these extras and flags.
     */
    public void showNotification(NotificationData data) {
        if (!TextUtils.isEmpty(data.message)) {
            // An album id wins over a tag: when both are set, only notificationAlbumId is added.
            if (data.albumId != null) {
                data.intent.putExtra("notificationAlbumId", data.albumId);
            } else if (data.tag != null) {
                data.intent.putExtra("notificationTag", data.tag);
            }
            // Added to the caller's own flags, which stay in force.
            data.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 0 and FLAG_CANCEL_CURRENT, an existing PendingIntent equal to this
            // intent (extras are not compared) is cancelled and replaced, so the new one carries
            // the current extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, data.intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

            Uri soundUri = Uri.parse(new StringBuilder().append(ContentResolver.SCHEME_ANDROID_RESOURCE).append("://")
                    .append(context.getPackageName()).append("/raw/notification").toString());
            if (!TextUtils.isEmpty(data.imageUrl)) {
                // A non-empty imageUrl that fails these checks, such as one of four characters or
                // fewer or one that Patterns.WEB_URL rejects, leads to no notification at all,
                // because no else branch follows.
                if (data.imageUrl != null && data.imageUrl.length() > 4 && Patterns.WEB_URL.matcher(data.imageUrl).matches()) {
                    String url = data.imageUrl;
                    Bitmap bitmap = null;
                    // The download runs synchronously on the calling thread, so this method must
                    // not be called on the main thread, where Android rejects network access.
                    try {
                        URL aURL = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // decodeStream returns null for data it cannot decode, which also leads to
                        // the inbox fallback below.
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        conn.disconnect();
                    } catch (IOException e) {
                        Crashlytics.getInstance().core.logException(e);
                        if (AppConstants.DEBUG_LOGGING) {
                            e.printStackTrace();
                        }
                    }
                    if (bitmap == null) {
                        showInboxNotification(builder, R.mipmap.ic_launcher_3, data, pendingIntent, soundUri);
                    } else {
                        NotificationCompat.BigPictureStyle bigPictureTypeStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureTypeStyle.setBigContentTitle(data.title);
                        // The summary shows the message with its HTML markup stripped, while
                        // setContentText below uses the raw message.
                        bigPictureTypeStyle.setSummaryText(Html.fromHtml(data.message).toString());
                        bigPictureTypeStyle.bigPicture(bitmap);

                        Notification notification;
                        // Later builder calls override earlier ones, so the effective time is the
                        // parsed date rather than 0, and the effective small icon is
                        // ic_notf_white_new.
                        notification = builder.setSmallIcon(R.mipmap.ic_launcher_3).setTicker(data.title).setWhen(0)
                                .setAutoCancel(true)
                                .setContentTitle(data.title)
                                .setContentIntent(pendingIntent)
                                .setSound(soundUri)
                                .setStyle(bigPictureTypeStyle)
                                .setWhen(parseTimestamp(data.date))
                                .setSmallIcon(R.drawable.ic_notf_white_new)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_3))
                                .setContentText(data.message)
                                .setChannelId(channelId)
                                .setNumber(1)
                                .build();
                        // Once a channel exists, creating it again with the same id does not
                        // change its importance, sound, lights or vibration; only the name and
                        // description are updated.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                            notificationChannel.setDescription(channelDescription);
                            notificationChannel.enableLights(true);
                            notificationChannel.setLightColor(Color.BLUE);
                            notificationChannel.enableVibration(true);
                            notificationChannel.setShowBadge(true);
                            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.createNotificationChannel(notificationChannel);
                            // These ids are fixed, so each post replaces the previous notification
                            // with the same id. On O and later both styles use 100 and share one
                            // slot; before O this path uses 101 and the inbox path uses 100, so
                            // two notifications can be visible.
                            notificationManager.notify(100, notification);
                        } else {
                            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(101, notification);
                        }
                    }
                }
            } else {
                showInboxNotification(builder, R.mipmap.ic_launcher_3, data, pendingIntent, soundUri);
            }
        }
    }

    /**
     * Removes every notification this app has posted, whatever id it used.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" pattern in the device's default time zone and returns epoch
     * milliseconds. An unparseable string is logged and yields 0, the epoch itself.
     */
    public static long parseTimestamp(String dateString) {
        String dateFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date mDate;
        try {
            mDate = sdf.parse(dateString);
            long timeInMilliseconds = mDate.getTime();
            return timeInMilliseconds;
        } catch (ParseException e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Posts the message as the single line of an inbox-style notification, always with id 100. The
     * smallIcon argument ends up only as the large icon, because the later setSmallIcon call
     * replaces it as the small icon.
     */
    public final void showInboxNotification(NotificationCompat.Builder builder, int smallIcon, NotificationData data, PendingIntent pendingIntent, Uri soundUri) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(data.message);
        Notification notification;
        notification = builder.setSmallIcon(smallIcon).setTicker(data.title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(data.title)
                .setContentIntent(pendingIntent)
                .setSound(soundUri)
                .setStyle(inboxStyle)
                .setWhen(parseTimestamp(data.date))
                .setSmallIcon(R.drawable.ic_notf_white_new)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentText(data.message)
                .setChannelId(channelId)
                .setNumber(1)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(channelDescription);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(100, notification);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(100, notification);
        }
    }
}
