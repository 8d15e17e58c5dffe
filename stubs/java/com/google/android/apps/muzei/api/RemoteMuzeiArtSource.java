// Stand-in for the Muzei API (com.google.android.apps.muzei.api.RemoteMuzeiArtSource), which no
// registry here serves. Muzei is the host app that loads an art source; this is a plain working
// base class for one, written from its callers.
//
// How a host drives it: start the service (Context.startService, or Robolectric's
// buildIntentService(...).handleIntent()) with an Intent whose action is
//   ACTION_SUBSCRIBE                          -> onTryUpdate(UPDATE_REASON_INITIAL)
//   ACTION_HANDLE_COMMAND, int extra EXTRA_COMMAND_ID = BUILTIN_COMMAND_ID_NEXT_ARTWORK (1001),
//     honoured when the source listed 1001 in setUserCommands -> onTryUpdate(UPDATE_REASON_USER_NEXT)
//   ACTION_UPDATE (what the alarm set by scheduleUpdate delivers) -> onTryUpdate(UPDATE_REASON_SCHEDULED)
// then read back getCurrentArtwork() (the last publishArtwork) and getScheduledUpdateTime()
// (the time of the last scheduleUpdate, 0 if none).
package com.google.android.apps.muzei.api;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public abstract class RemoteMuzeiArtSource extends IntentService {
    public static final String ACTION_SUBSCRIBE = "com.google.android.apps.muzei.api.action.SUBSCRIBE";
    public static final String ACTION_HANDLE_COMMAND = "com.google.android.apps.muzei.api.action.HANDLE_COMMAND";
    public static final String ACTION_UPDATE = "com.google.android.apps.muzei.api.action.UPDATE";
    public static final String EXTRA_COMMAND_ID = "com.google.android.apps.muzei.api.extra.COMMAND_ID";
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;
    public static final int UPDATE_REASON_INITIAL = 1;
    public static final int UPDATE_REASON_USER_NEXT = 2;
    public static final int UPDATE_REASON_SCHEDULED = 3;

    private int[] userCommands = new int[0];
    private Artwork currentArtwork;
    private long scheduledUpdateTime;

    public RemoteMuzeiArtSource(String name) {
        super(name);
    }

    protected abstract void onTryUpdate(int reason);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_SUBSCRIBE.equals(action)) {
            onTryUpdate(UPDATE_REASON_INITIAL);
        } else if (ACTION_UPDATE.equals(action)) {
            onTryUpdate(UPDATE_REASON_SCHEDULED);
        } else if (ACTION_HANDLE_COMMAND.equals(action)) {
            int id = intent.getIntExtra(EXTRA_COMMAND_ID, -1);
            for (int command : userCommands) {
                if (command == id && id == BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
                    onTryUpdate(UPDATE_REASON_USER_NEXT);
                }
            }
        }
    }

    protected void setUserCommands(int[] commands) {
        userCommands = commands.clone();
    }

    protected void publishArtwork(Artwork artwork) {
        currentArtwork = artwork;
    }

    public Artwork getCurrentArtwork() {
        return currentArtwork;
    }

    protected void scheduleUpdate(long time) {
        scheduledUpdateTime = time;
        Intent update = new Intent(this, getClass()).setAction(ACTION_UPDATE);
        PendingIntent pending = PendingIntent.getService(this, 0, update,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, time, pending);
    }

    public long getScheduledUpdateTime() {
        return scheduledUpdateTime;
    }
}
