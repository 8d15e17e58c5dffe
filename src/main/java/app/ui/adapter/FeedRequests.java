package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.pnikosis.materialishprogress.ProgressWheel;

import d.b.b.a.m;
import d.b.b.q;
import app.prefs.PrefManager;

import java.util.List;

/**
 * Both loaders build a request with the same timeout settings and return the caller's own list.
 */
public class FeedRequests {

    /**
     * Entries are appended later by WallpaperFeedResponse, not here, so this call alone does not
     * grow the list.
     */
    public static List<Wallpaper> loadWallpapers(Context context, String URL, Category category, View
            contentView, ProgressWheel progressWheel,
                                                 List<Wallpaper> wallpapers,
                                                 Boolean autoSetWallpaper, Activity activity,
                                                 WallpaperGridAdapter adapter, int startIndex,
                                                 int maxItem) {
        q stringRequest = new m(0, URL,
                new WallpaperFeedResponse(maxItem, category, startIndex,
                        adapter, wallpapers, autoSetWallpaper,
                        progressWheel, contentView, context, activity),
                new FeedErrorListener());
        if (URL != null) {
            ((d.b.b.a.e_2) AppController.getInstance().getRequestQueue().f).d(URL);
        }
        // The timeout is passed together with 0 and 1.0F.
        int socketTimeout = 500000;
        stringRequest.m = new d.b.b.e_2(socketTimeout, 0, 1.0F);
        stringRequest.j = false;
        AppController.getInstance().addToRequestQueue(stringRequest);
        // This refresh covers only items the list already held before the request was queued.
        if ((adapter != null) && (wallpapers.size() > 0)) {
            PrefManager.PrefUtils.logError("GridF", "Doing at last: adapter.notifyDataSetChanged()");
            adapter.notifyDataSetChanged();
        }
        PrefManager.PrefUtils.logError("GridF", "Doing at last: Exiting JsonHelper");

        return wallpapers;
    }

    /**
     * Same steps as loadWallpapers, but with AuthenticatedRequest and its own response and error
     * listeners.
     */
    public static List<Wallpaper> loadWallpapersAlternate(Context context, String URL, Category category, View
            contentView, ProgressWheel progressWheel,
                                                          List<Wallpaper> wallpapers,
                                                          Boolean autoSetWallpaper, Activity activity,
                                                          WallpaperGridAdapter adapter, int startIndex,
                                                          int maxItem) {
        q stringRequest = new AuthenticatedRequest(0, URL, new WallpaperResponseListener(maxItem, category, startIndex,
                adapter, wallpapers, autoSetWallpaper, progressWheel,
                contentView, context, activity), new WallpaperErrorListener());

        if (URL != null) {
            ((d.b.b.a.e_2) AppController.getInstance().getRequestQueue().f).d(URL);
        }
        int socketTimeout = 500000;
        stringRequest.m = new d.b.b.e_2(socketTimeout, 0, 1.0F);
        stringRequest.j = false;
        AppController.getInstance().addToRequestQueue(stringRequest);
        if ((adapter != null) && (wallpapers.size() > 0)) {
            PrefManager.PrefUtils.logError("GridF", "Doing at last: adapter.notifyDataSetChanged()");
            adapter.notifyDataSetChanged();
        }
        PrefManager.PrefUtils.logError("GridF", "Doing at last: Exiting JsonHelper");

        return wallpapers;
    }
}
