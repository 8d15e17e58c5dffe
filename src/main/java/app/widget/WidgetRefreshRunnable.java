/*
 * Refreshes the widget from a broadcast: starts an album fetch through a new WallpaperLoader on
 * the given context, then increments the click count. It passes no activity, so the listeners and
 * WallpaperSetter receive null.
 */
package app.widget;

import android.content.Context;

import app.prefs.PrefManager;
import com.velneria.walloidpro.chirag.widget.WidgetIntentReceiver;

public class WidgetRefreshRunnable implements Runnable {
    public final Context context;

    public WidgetRefreshRunnable(WidgetIntentReceiver widgetIntentReceiver, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        WallpaperLoader wallpaperLoader = new WallpaperLoader(context);
        wallpaperLoader.fetchWallpapers(null);
        PrefManager.PrefUtils.incrementWidgetClickCount();
    }
}
