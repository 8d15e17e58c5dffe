/*
 * Exercises the app's Firebase messaging, instance-id and GCM services under Robolectric. Tests
 * either deliver the intents the hosts send or call the message handlers directly, then check
 * notifications, tap intents, stored tokens and topic subscriptions. data builds a complete data
 * message for each case to override. deliver starts a service and waits until it stops itself, and
 * tapOf reads the intent saved in a posted notification. chooseNotifications writes the user's
 * notification choice into PrefManager. FeedServer is started only by tests that need it, and
 * stopServer closes it when present.
 */
package com.velneria.walloidpro.havan.firebase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.gcm.GcmService;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.util.AppUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FeedServer;

/** Push messages delivered to their services, as the Firebase and GCM hosts deliver them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Null in tests that never start a server, which is why stopServer checks first.
     */
    private FeedServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.close();
        }
    }

    /** Opens SplashActivity as the launcher does, with the feed stand-in serving its start. */
    private void startSplash() throws Exception {
        // The server comes up before the activity, so the splash's start requests reach it.
        server = FeedServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** A data message's "data" object; pairs override its fields. */
    private static JSONObject data(String... pairs) throws JSONException {
        // The defaults describe a foreground, non-flagship message with test off, version target
        // and exception 0, and empty image, tag, album and URL. The first filter case, data()
        // alone, expects it to be shown.
        JSONObject data = new JSONObject().put("title", "New walls").put("message", "Mountains added")
                .put("is_background", "false").put("image", "").put("timestamp", "2024-01-02 03:04:05")
                .put("tag", "").put("albumId", "").put("payload", new JSONObject())
                .put("versionCodeException", "0").put("versionCodeTarget", "0").put("isTest", "false")
                .put("isFlagship", "false").put("isNonFlagship", "true").put("isNonMaskableNotification", "false")
                .put("browserUrl", "").put("dirName", "");
        // Pairs are read as key then value and overwrite defaults. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    /** Starts the service with the host's intent, waits for its worker to finish, runs the main looper. */
    private static void deliver(Class<? extends Service> type, Intent intent) throws InterruptedException {
        // Flags 0 and start id 1. Then up to 1000 polls 10 ms apart, about ten seconds, wait for
        // the service to call stopSelf.
        Service service = Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
        for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(10);
        }
        // Fails when the service has not stopped itself within that time.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Idled afterwards, so work the service posted to the main thread, such as a toast, runs
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tapOf(int id) {
        // Reads the notification posted under id and the intent saved in its PendingIntent.
        // Nothing posted under that id means a NullPointerException here.
        Notification notification = shadowOf(manager).getNotification(id);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private Set<String> topics() {
        // The topic set kept in the com.google.firebase.messaging preferences file, or empty
        // before any subscription.
        return app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getStringSet("topics", Collections.<String>emptySet());
    }

    private static void chooseNotifications(boolean allDevices, boolean flagship, boolean none) {
        // Keys are written exactly as shown, including the trailing space of the flagship key.
        // commit is synchronous, so the next handler call already sees the choice.
        PrefManager.pref.edit().putBoolean("NotificationData All Devices", allDevices)
                .putBoolean("NotificationData Flagship ", flagship).putBoolean("No notification", none).commit();
    }

    @Test
    public void firebaseDataMessagePostsNotificationOpeningSplashWithTheAlbum() throws Exception {
        // The message carries an image URL. The non-null EXTRA_PICTURE checked below shows it was
        // fetched and attached.
        server = FeedServer.start();
        deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/global").putExtra("data", data("albumId", "6100000000000000001",
                        "image", "https://lh3.googleusercontent.com/galaxy-1.png").toString()));

        // Firebase data messages are posted under id 100.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("New walls", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent tap = tapOf(100);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("6100000000000000001", tap.getStringExtra("notificationAlbumId"));
        // the service's own flags stay: the tap opens the app fresh
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The channel's sound is the app's raw notification resource, addressed by package name.
        assertEquals("android.resource://com.velneria.walloidpro/raw/notification",
                manager.getNotificationChannel("Walloid Channel").getSound().toString());
    }

    @Test
    public void filtersDecideWhichDataMessagesAreShown() throws Exception {
        // Created without a start command, so handlePushPayload runs on the test thread and its
        // notification can be counted right after the call.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Each row pairs the expected outcome with a message. A target of 52 shows and 40 does
        // not, an exception of 40 shows and 52 does not, a non-numeric target posts nothing, and
        // an album message whose image is not a URL posts nothing.
        Object[][] cases = {
                {true, data()}, {false, data("isTest", "true")},
                {true, data("versionCodeTarget", "52")}, {false, data("versionCodeTarget", "40")},
                {true, data("versionCodeException", "40")}, {false, data("versionCodeException", "52")},
                {false, data("versionCodeTarget", "abc")}, {false, data("albumId", "1").put("image", "not a url")},
        };
        for (Object[] c : cases) {
            // Cleared each round, so a size of 1 means this message alone was posted.
            manager.cancelAll();
            service.handlePushPayload(new JSONObject().put("data", c[1]));
            assertEquals(c[1].toString(), c[0], shadowOf(manager).size() == 1);
        }
        // the user's choice in the settings: flagship only, then none
        chooseNotifications(false, true, false);
        manager.cancelAll();
        // With flagship-only chosen, the default non-flagship message is dropped and a flagship
        // one is shown.
        service.handlePushPayload(new JSONObject().put("data", data()));
        assertEquals(0, shadowOf(manager).size());
        service.handlePushPayload(new JSONObject().put("data", data("isFlagship", "true")));
        assertEquals(1, shadowOf(manager).size());
        chooseNotifications(false, false, true);
        manager.cancelAll();
        service.handlePushPayload(new JSONObject().put("data", data("isFlagship", "true")));
        assertEquals(0, shadowOf(manager).size());
        // A non-maskable message is shown even when the user chose none.
        service.handlePushPayload(new JSONObject().put("data", data("isNonMaskableNotification", "true")));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void tapCarriesTheAlbumElseTheTag() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // With both set, the album wins and the tag is left off. Each post replaces the
        // notification at id 100, so tapOf reads the latest.
        service.handlePushPayload(new JSONObject().put("data", data("albumId", "7", "tag", "hot")));
        assertEquals("7", tapOf(100).getStringExtra("notificationAlbumId"));
        assertFalse(tapOf(100).hasExtra("notificationTag"));
        service.handlePushPayload(new JSONObject().put("data", data("tag", "hot")));
        assertEquals("hot", tapOf(100).getStringExtra("notificationTag"));
        assertFalse(tapOf(100).hasExtra("notificationAlbumId"));
    }

    @Test
    public void notificationPayloadInFrontIsShownAsToastBySplash() throws Exception {
        startSplash();
        // A notification_body instead of a data object. With SplashActivity in front, its text
        // goes to a toast with a fixed prefix.
        deliver(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/global").putExtra("notification_body", "Fresh walls"));
        assertTrue(ShadowToast.showedToast("Push notification: Fresh walls"));
    }

    /** SplashActivity starts TokenRefreshTask when no token is stored; waits until it has subscribed both topics. */
    private void startSplashAndWaitForToken() throws Exception {
        startSplash();
        // Waits up to ten seconds for two topics. It does not fail on timeout, leaving the test's
        // assertions to report what is missing.
        for (int i = 0; i < 1000 && topics().size() < 2; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void tokenAtStartIsStoredAndTopicsSubscribed() throws Exception {
        startSplashAndWaitForToken();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppUtils.getRegistrationId());
        // The token is also kept in SplashActivity's own preferences file under registration_id.
        assertEquals(token, app.getSharedPreferences("SplashActivity", Context.MODE_PRIVATE).getString("registration_id", null));
        assertEquals(new HashSet<>(Arrays.asList("global", "5.2")), topics());
    }

    @Test
    public void refreshedTokenIsStoredAndAnnouncedAndSplashSubscribes() throws Exception {
        startSplashAndWaitForToken();
        // Removing the stored id and the topic set makes the refresh visible: the service must
        // store the id again and subscribe again.
        PrefManager.pref.edit().remove(AppConstants.FCM_REG_ID_KEY).commit();
        app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().clear().commit();

        deliver(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppUtils.getRegistrationId());
        assertEquals(new HashSet<>(Arrays.asList("global", "5.2")), topics());

        // the host issues a new token while the old one is still saved
        String old = AppUtils.getRegistrationId();
        // Clearing the instance-id store makes FirebaseInstanceId issue a fresh token on the next
        // request.
        app.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit().clear().commit();
        deliver(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The saved id is replaced by the new token, not kept.
        assertNotEquals(old, AppUtils.getRegistrationId());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), AppUtils.getRegistrationId());
        assertEquals(new HashSet<>(Arrays.asList("global", "5.2")), topics());
    }

    @Test
    public void gcmMessagePostsNotificationOpeningSplashWithTheTag() throws Exception {
        // GCM extras are plain strings at the intent's top level, with no JSON.
        deliver(GcmService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234").putExtra("title", "Fresh").putExtra("message", "Hot walls").putExtra("tag", "hot"));
        // GCM messages are posted under id 1.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Fresh", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapOf(1);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("hot", tap.getStringExtra("notificationTag"));
    }

    @Test
    public void gcmFiltersOnFlagsVersionAndTheUsersChoice() throws Exception {
        GcmService service = Robolectric.setupService(GcmService.class);
        // Each row is key, value and expected notification count. Here a target of 40 posts one,
        // and a target of 52 or an exception of 40 posts none.
        String[][] cases = {{"isTest", "true", "0"}, {"versionCodeTarget", "40", "1"},
                {"versionCodeTarget", "52", "0"}, {"versionCodeException", "40", "0"}};
        for (String[] c : cases) {
            manager.cancelAll();
            // Each bundle holds only the message and the one key under test. All other filter keys
            // are absent.
            Bundle bundle = new Bundle();
            bundle.putString("message", "Hot walls");
            bundle.putString(c[0], c[1]);
            service.onMessageReceived("1234", bundle);
            assertEquals(c[0] + "=" + c[1], Integer.parseInt(c[2]), shadowOf(manager).size());
        }
        // With none chosen, a plain message posts nothing.
        chooseNotifications(false, false, true);
        manager.cancelAll();
        Bundle bundle = new Bundle();
        bundle.putString("message", "Hot walls");
        service.onMessageReceived("1234", bundle);
        assertEquals(0, shadowOf(manager).size());
    }
}
