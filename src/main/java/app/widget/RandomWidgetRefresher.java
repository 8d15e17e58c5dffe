/*
 * Refreshes the random widget: builds a WallpaperLoader on the widget's application context,
 * starts its album fetch with the given activity, and increments the widget click count.
 * fetchWallpapers only queues a request, so the count rises before any wallpaper changes.
 */
package app.widget;

import android.app.Activity;

import app.prefs.PrefManager;
import com.velneria.walloidpro.chirag.widget.RandomWidget;

public class RandomWidgetRefresher implements Runnable {
    public final Activity activity;
    public final RandomWidget widget;

    public RandomWidgetRefresher(RandomWidget randomWidget, Activity activity) {
        this.widget = randomWidget;
        this.activity = activity;
    }

    @Override
    public void run() {
        WallpaperLoader wallpaperLoader = new WallpaperLoader(widget.getApplicationContext());
        wallpaperLoader.fetchWallpapers(activity);
        PrefManager.PrefUtils.incrementWidgetClickCount();
    }
}
