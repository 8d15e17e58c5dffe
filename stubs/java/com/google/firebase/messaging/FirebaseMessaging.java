// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging), and
// through it for the FCM service and the Google Play services app that deliver messages. Keeps the
// set of subscribed topics on the device: the SharedPreferences file
// "com.google.firebase.messaging" of the running application (see com.google.firebase.AppContext),
// string-set key "topics". No server is told.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.AppContext;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final String PREFS = "com.google.firebase.messaging";
    private static final String KEY_TOPICS = "topics";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        changeTopics(topic, true);
    }

    public void unsubscribeFromTopic(String topic) {
        changeTopics(topic, false);
    }

    private static synchronized void changeTopics(String topic, boolean subscribe) {
        SharedPreferences prefs = AppContext.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Set<String> topics = new HashSet<>(prefs.getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
        if (subscribe) {
            topics.add(topic);
        } else {
            topics.remove(topic);
        }
        prefs.edit().putStringSet(KEY_TOPICS, topics).apply();
    }
}
