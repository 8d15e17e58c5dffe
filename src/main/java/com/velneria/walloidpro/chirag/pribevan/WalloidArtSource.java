/*
 * Supplies wallpapers to Muzei as a remote art source. onTryUpdate fills the user's Picasa album
 * feed URL, queues a Volley request whose RequestFuture serves as both listeners, and blocks in
 * await until FeedResponseListener or FeedErrorListener gets the result. loadWallpaper either
 * publishes a chosen favourite directly or fetches a feed uncached and hands it to
 * RandomWallpaperListener. The static currentIndex and updateInterval are shared by every
 * instance.
 */
package com.velneria.walloidpro.chirag.pribevan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.util.AppUtils;
import app.config.AppConstants;
import app.pribevan.task.FeedErrorListener;
import app.pribevan.task.FeedResponseListener;
import app.pribevan.task.RandomWallpaperListener;
import app.pribevan.task.WallpaperErrorListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class WalloidArtSource extends RemoteMuzeiArtSource {

    public static final String TAG = WalloidArtSource.class.getSimpleName();
    public Context context;
    public List<Wallpaper> wallpapers;
    public Wallpaper currentWallpaper;
    public static int currentIndex;
    public static long updateInterval;

    public WalloidArtSource() {
        // The name given to the Muzei base service is this class's simple name; context is set to
        // the service itself.
        super(TAG);
        context = this;
        wallpapers = new ArrayList<Wallpaper>();
        currentWallpaper = new Wallpaper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Adds Muzei's built-in next-artwork command, which makes Muzei call onTryUpdate on
        // request.
        setUserCommands(new int[]{BUILTIN_COMMAND_ID_NEXT_ARTWORK});
    }


    @Override
    public void onTryUpdate(int reason) {
        String url;
        try{
            // The session's Google user name replaces the _PICASA_USER_ placeholder; a null name
            // makes replace throw, and the catch below handles it.
            url = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_?kind=album&alt=json&deprecation-extension=true"
                    .replace("_PICASA_USER_", AppController.getInstance().getSessionManager().getGoogleUsername());
            // The listeners get this source so they can call publish and scheduleNextUpdate.
            Response.Listener<JSONObject> feedListener = new FeedResponseListener(this);
            Response.ErrorListener feedErrorListener = new FeedErrorListener(this);

            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            JsonObjectRequest feedRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);
            // One attempt with a 500,000 ms socket timeout and no retries, matching the 500-second
            // wait in await.
            feedRequest.setRetryPolicy(new DefaultRetryPolicy (500000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            feedRequest.setTag(null);
            AppController.getInstance().addToRequestQueue(feedRequest);
            await(future, feedListener, feedErrorListener);
        } catch (Exception e) {
            // Any failure while building, queueing or waiting, including an interrupted wait,
            // becomes a short toast and a Crashlytics report; nothing is rescheduled here.
            Toast.makeText(AppController.appContext, this.getResources().getString(R.string.error_occur_try_again),Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(e);
            if(AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFavouriteModeEnabled picks the path: albumWallpapers and index serve only the favourite
     * branch, while url, category, the views, isRandomModeEnabled and mRandom serve only the fetch
     * branch. The context parameter shadows the field and is passed to RandomWallpaperListener.
     */
    public void loadWallpaper(Context context, String url, Category category, GridView grid_wallpaper, ProgressWheel progressWheel, List<Wallpaper> albumWallpapers, Boolean isRandomModeEnabled, Boolean isFavouriteModeEnabled, int index) {
        Random mRandom = new Random();

        if (isFavouriteModeEnabled) {
            // index must lie between 0 and albumWallpapers.size() - 1, or get throws;
            // currentWallpaper then refers to the list element itself.
            currentWallpaper = albumWallpapers.get(index);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Publishes on Wi-Fi, or on mobile when the mobile-data setting is on and mobile is
            // connected; offline, nothing is published but the next update is still scheduled.
            if ((wifi != null && wifi.isConnected()) || (AppUtils.isMobileDataEnabled() && mobile != null && mobile.isConnected())) {

                publishArtwork(new Artwork.Builder()
                                .imageUri(Uri.parse(currentWallpaper.getFullResolutionUrl()))
                                .title(currentWallpaper.getInfo())
                                .byline("Favourites: Wallpaper " + (index + 1))
                                .viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(currentWallpaper.getFullResolutionUrl())))
                                .build()
                );
                // Runs after publishing, so the shown title keeps the plain caption while the
                // saved copy and the list element get the suffix; it uses the static currentIndex,
                // not index.
                currentWallpaper.setInfo(currentWallpaper.getInfo() + " Wallpaper " + (currentIndex + 1));
                AppUtils.saveCurrentWallpaper(currentWallpaper);
            }

            updateInterval = AppUtils.getPribevanInterval();
            // Absolute time: now plus the stored interval, so a 1,800,000 ms interval schedules
            // the next change 30 minutes ahead.
            scheduleUpdate(System.currentTimeMillis() + updateInterval);


        } else {

            try {
                RequestFuture<JSONObject> future = RequestFuture.newFuture();
                JsonObjectRequest mJsonRequest = new JsonObjectRequest(Request.Method.GET, url, null, future, future);

                // Drops any cached copy of this URL and turns caching off, so each call fetches
                // fresh feed data.
                if (url != null) {
                    ((DiskBasedCache) AppController.getInstance().getRequestQueue().getCache()).remove(url);
                }

                mJsonRequest.setShouldCache(false);
                AppController.getInstance().addToRequestQueue(mJsonRequest);
                await(future, new RandomWallpaperListener(this, mRandom, category, isRandomModeEnabled, progressWheel, grid_wallpaper, context), new WallpaperErrorListener(this));
            } catch (Exception e) {
                Toast.makeText(AppController.appContext, this.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
                Crashlytics.getInstance().core.logException(e);
                if(AppConstants.DEBUG_LOGGING) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits on this service's thread for the queued request's answer and hands it to the
     * listeners, so the artwork is published before onTryUpdate returns and the host stops the
     * service.
     */
    public static void await(RequestFuture<JSONObject> future, Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) throws InterruptedException {
        JSONObject response;
        try {
            // The future was given as both listener and error listener, so it completes on either
            // outcome or times out after 500 seconds.
            response = future.get(500, TimeUnit.SECONDS);
        } catch (ExecutionException | TimeoutException e) {
            // A Volley failure arrives wrapped in ExecutionException and is unwrapped; a timeout
            // or other cause is wrapped in a new VolleyError, so the error listener always gets a
            // VolleyError and onResponse is skipped.
            errorListener.onErrorResponse(e.getCause() instanceof VolleyError ? (VolleyError) e.getCause() : new VolleyError(e));
            return;
        }
        listener.onResponse(response);
    }

    /**
     * publishArtwork and scheduleUpdate are protected in the Pribevan base classes. These static
     * bridges let listener classes in other packages call them.
     */
    public static void publish(WalloidArtSource source, Artwork artwork) {
        source.publishArtwork(artwork);
    }

    public static void scheduleNextUpdate(WalloidArtSource source, long next_update) {
        // next_update is an absolute time in epoch milliseconds, like the value loadWallpaper
        // gives scheduleUpdate.
        source.scheduleUpdate(next_update);
    }
}
