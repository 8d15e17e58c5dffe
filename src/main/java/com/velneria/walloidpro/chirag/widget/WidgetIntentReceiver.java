/*
 * Handles the widget's sync-button broadcast. For the update action it rebuilds the widget views
 * with the click handler attached again and pushes them to all widget instances. Then, if the
 * session manager reports a connection, it shows a toast and starts WidgetRefreshRunnable on a new
 * thread; otherwise it shows a no-connection toast.
 */
package com.velneria.walloidpro.chirag.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.widget.WidgetRefreshRunnable;

public class WidgetIntentReceiver extends BroadcastReceiver {

    /**
     * Incremented by WidgetProvider.createUpdateIntent on each call.
     */
    public static int updateCount;
    public static Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Static and overwritten by every broadcast, so it holds the most recent receiver context.
        WidgetIntentReceiver.context = context;

        PrefUtils.logDebug("AA", "Widget clicked");
        // The action must match exactly the string createUpdateIntent sets; any other action does
        // nothing.
        if (intent.getAction().equals("com.example.walloid.jordan.widget." +
                "Widget.intent.action.UPDATE_WIDGET")) {
            RemoteViews remoteViews = new RemoteViews(
                    context.getPackageName(), R.layout.widget_layout);
            // updateAppWidget replaces the whole view set, so the click PendingIntent must be
            // attached again or the button would stop responding.
            remoteViews.setOnClickPendingIntent(R.id.sync_button,
                    WidgetProvider.createUpdateIntent(context));

            WidgetProvider.updateWidget(WidgetIntentReceiver.context.getApplicationContext(), remoteViews);

            if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
                Toast.makeText(context, AppController.appContext.getResources().getString(R.string.no_internet_conn_oops), Toast.LENGTH_LONG).show();
            } else {

                Toast.makeText(context, R.string.setWall_text1, Toast.LENGTH_LONG).show();

                try {
                    // As in RandomWidget, the catch sees only failures in creating or starting the
                    // thread, not errors inside the runnable.
                    new Thread(new WidgetRefreshRunnable(this, context)).start();
                } catch (Exception e) {
                    Toast.makeText(context, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConstants.DEBUG_LOGGING)
                        e.printStackTrace();
                }
            }
        }
    }
}
