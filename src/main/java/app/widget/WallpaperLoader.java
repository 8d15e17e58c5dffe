/*
 * Starts the widget's wallpaper fetch by queueing one Volley request for the list of albums, from
 * whichever source the app is configured for. AlbumListListener handles the response, which picks
 * an album or favourite, and VolleyErrorListener handles failures. The wallpapers list is shared:
 * listeners read it and may assign it back.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.config.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WallpaperLoader {
    /**
     * Log lines from the widget classes carry the splash screen's class name as their tag.
     */
    public static final String TAG = SplashActivity.class.
            getSimpleName();
    public static final String PICASA_ALBUMS_URL = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_?kind=album&alt=json&deprecation-extension=true";
    public Context context;

    public List<Wallpaper> wallpapers = new ArrayList<>();

    public WallpaperLoader(Context context) {
        this.context = context;
    }

    public List<Wallpaper> fetchWallpapers(final Activity activity) {

        String url;

        // downloading the list of albums added by user, from the source the app is set to
        url = AppConstants.CLOUDINARY_FOLDERS_URL;
        url = url.replaceAll("_CLOUDINARY_CLOUD_NAME", AppConstants.CLOUDINARY_FOLDER);

        // With SHOWCASE_ENABLED the folder URL is fetched with basic-auth headers; otherwise the
        // account's album feed is fetched with a plain JSON request.
        Request jsonReq = AppConstants.SHOWCASE_ENABLED ? new BasicAuthRequest(this, Request.Method.GET, url,
                new AlbumListListener(this, activity),
                new VolleyErrorListener(this))
                : new JsonObjectRequest(Request.Method.GET, PICASA_ALBUMS_URL.replace("_PICASA_USER_",
                AppController.getInstance().getSessionManager().getGoogleUsername()), null,
                new AlbumListListener(this, activity), new VolleyErrorListener(this));
        // A timeout of 500 seconds (500000 ms) with 0 retries, so each fetch makes exactly one
        // attempt.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(500),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        // The request is queued with no cache entry attached.
        jsonReq.setCacheEntry(null);

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(jsonReq);

        // Returns at once while the request is still pending, so a new loader hands back its empty
        // list.
        return this.wallpapers;
    }

}
