/*
 * An app widget provider that wires the sync button: each update builds the widget layout,
 * attaches the broadcast from createUpdateIntent to the button and pushes the views.
 * WidgetIntentReceiver also calls updateWidget after a click.
 */
package com.velneria.walloidpro.chirag.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velneria.walloidpro.R;

import app.prefs.PrefManager.PrefUtils;

public class WidgetProvider extends AppWidgetProvider {

    /**
     * Broadcast for the sync button, addressed to WidgetIntentReceiver (a manifest receiver gets
     * no implicit broadcast from API 26). Request code 0 with FLAG_UPDATE_CURRENT keeps a single
     * PendingIntent per context; updateCount only counts calls.
     */
    public static PendingIntent createUpdateIntent(Context context) {
        WidgetIntentReceiver.updateCount++;
        Intent intent = new Intent(context, WidgetIntentReceiver.class);
        intent.setAction("com.example.walloid.jordan.widget." +
                "Widget" +
                ".intent.action." +
                "UPDATE_WIDGET");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the first id is read, and only for the debug log; an empty array would throw here
        // before any update.
        int appWidgetId = appWidgetIds[0];
        RemoteViews remoteViews = new RemoteViews(
                context.getPackageName(), R.layout.widget_layout);
        PrefUtils.logDebug("WIDGET", "ID:" + appWidgetId);
        remoteViews.setOnClickPendingIntent(R.id.sync_button,
                createUpdateIntent(context));
        updateWidget(context, remoteViews);
    }

    public static void updateWidget(Context context, RemoteViews remoteViews) {
        ComponentName widget = new ComponentName(context, WidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Updating by ComponentName applies the same views to every placed instance of this
        // widget.
        appWidgetManager.updateAppWidget(widget, remoteViews);
    }
}
