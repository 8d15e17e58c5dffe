/*
 * Starts asynchronous GET requests for a wallpaper feed through the shared Volley queue in
 * AppController. Both methods build a request whose listener gets the caller's list, adapter and
 * views, and fills them when the response arrives. Each method then drops any cached entry for the
 * URL, turns off caching and retries, and returns at once with the same list. loadWallpapers
 * parses the reply with WallpaperFeedResponse and reports failures with FeedErrorListener;
 * loadWallpapersAlternate sends an AuthenticatedRequest handled by WallpaperResponseListener and
 * WallpaperErrorListener.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.pnikosis.materialishprogress.ProgressWheel;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import app.prefs.PrefManager;

import java.util.List;

public class FeedRequests {

    public static List<Wallpaper> loadWallpapers(Context context, String URL, Category category, View
            contentView, ProgressWheel progressWheel,
                                                 List<Wallpaper> wallpapers,
                                                 Boolean autoSetWallpaper, Activity activity,
                                                 WallpaperGridAdapter adapter, int startIndex,
                                                 int maxItem) {
        // The listener, not this method, adds new items; it runs later when Volley delivers the
        // response, so the same wallpapers list must still be the one the adapter shows.
        Request stringRequest = new JsonObjectRequest(Request.Method.GET, URL, null,
                new WallpaperFeedResponse(maxItem, category, startIndex,
                        adapter, wallpapers, autoSetWallpaper,
                        progressWheel, contentView, context, activity),
                new FeedErrorListener());
        // Removing the cached entry, together with setShouldCache(false), makes each call go to
        // the network instead of replaying an earlier feed.
        if (URL != null) {
            AppController.getInstance().getRequestQueue().getCache().remove(URL);
        }
        // The timeout is in milliseconds, so 500000 gives 500 seconds; zero retries with a backoff
        // multiplier of 1.0 means one single attempt.
        int socketTimeout = 500000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);
        // This runs before any response arrives, so it only redraws items already in the list; new
        // items are announced by the listener's own notify.
        if ((adapter != null) && (wallpapers.size() > 0)) {
            PrefManager.PrefUtils.logError("GridF", "Doing at last: adapter.notifyDataSetChanged()");
            adapter.notifyDataSetChanged();
        }
        PrefManager.PrefUtils.logError("GridF", "Doing at last: Exiting JsonHelper");

        // At this point the caller's list is returned exactly as it was passed in; it is filled
        // only after the response.
        return wallpapers;
    }

    public static List<Wallpaper> loadWallpapersAlternate(Context context, String URL, Category category, View
            contentView, ProgressWheel progressWheel,
                                                          List<Wallpaper> wallpapers,
                                                          Boolean autoSetWallpaper, Activity activity,
                                                          WallpaperGridAdapter adapter, int startIndex,
                                                          int maxItem) {
        // Same flow as loadWallpapers, with a different request type and listeners.
        Request stringRequest = new AuthenticatedRequest(Request.Method.GET, URL, new WallpaperResponseListener(maxItem, category, startIndex,
                adapter, wallpapers, autoSetWallpaper, progressWheel,
                contentView, context, activity), new WallpaperErrorListener());

        if (URL != null) {
            AppController.getInstance().getRequestQueue().getCache().remove(URL);
        }
        int socketTimeout = 500000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);
        if ((adapter != null) && (wallpapers.size() > 0)) {
            PrefManager.PrefUtils.logError("GridF", "Doing at last: adapter.notifyDataSetChanged()");
            adapter.notifyDataSetChanged();
        }
        PrefManager.PrefUtils.logError("GridF", "Doing at last: Exiting JsonHelper");

        return wallpapers;
    }
}
