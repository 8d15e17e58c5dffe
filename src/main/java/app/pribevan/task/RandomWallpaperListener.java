/*
 * Handles one album's photo feed. It chooses a random entry, storing its index in the art source's
 * static currentIndex, and builds the art source's currentWallpaper from it. When not refreshing,
 * it reveals the grid and hides the progress wheel. When refreshing, the finally block publishes
 * the wallpaper as Muzei Artwork if a network allows it, saves it, and always schedules the next
 * update. The static index is shared through WalloidArtSource and is read again when the byline
 * and info are built.
 */
package app.pribevan.task;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.apps.muzei.api.Artwork;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.config.AppConstants;
import app.util.AppUtils;

import com.android.volley.Response;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks one random photo from an album feed. In refresh mode it publishes the photo to Pribevan and
 * schedules the next update.
 */
public class RandomWallpaperListener implements Response.Listener<JSONObject> {
    /**
     * True for a scheduled source update, which publishes and reschedules. False for an on-screen
     * load, which only updates the views.
     */
    public final Boolean refresh;
    public final Category category;
    public final Context context;
    public final Random random;
    /**
     * The views may be null; each is checked before its visibility is changed.
     */
    public final GridView gridView;
    public final ProgressWheel progressWheel;
    public final WalloidArtSource artSource;

    public RandomWallpaperListener(WalloidArtSource artSource, Random random, Category category, Boolean refresh, ProgressWheel progressWheel,
                                   GridView gridView, Context context) {
        this.artSource = artSource;
        this.random = random;
        this.category = category;
        this.refresh = refresh;
        this.progressWheel = progressWheel;
        this.gridView = gridView;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Set only once a wallpaper is built from this response, so a failed or empty parse never
        // republishes an older currentWallpaper.
        boolean picked = false;
        try {
            // An empty entry array leaves the index at 0, and get(0) then throws JSONException, so
            // nothing is picked.
            final JSONArray entry = response.getJSONObject("feed").getJSONArray("entry");
            // Index 0 is the category cover, so the pick spans 1 to length-1. With 10 entries,
            // nextInt(9)+1 gives 1 to 9; an album of one photo gives that photo.
            WalloidArtSource.currentIndex = entry.length() > 1 ? random.nextInt(entry.length() - 1) + 1 : 0; // Exclude the category cover.

            JSONObject photo = (JSONObject) entry.get(WalloidArtSource.currentIndex);
            JSONArray originalImages = photo.getJSONObject("media$group").getJSONArray("media$content");
            // A photo without media content leaves picked false, and currentWallpaper keeps its
            // earlier value.
            if (originalImages.length() > 0) {
                String url, fullResUrl;
                JSONObject originalImage = (JSONObject) originalImages.get(0);
                url = originalImage.getString("url");
                originalImage.getInt("width");
                originalImage.getInt("height");
                // The full-resolution address is the entry's id with the imgmax=d parameter
                // appended.
                fullResUrl = photo.getJSONObject("id").getString("$t") + "&imgmax=d";
                String height = photo.getJSONObject("gphoto$height").getString("$t");
                String width = photo.getJSONObject("gphoto$width").getString("$t");
                // The info title comes from AppUtils.getAlbumTitle for this category and index,
                // and the content url fills both url slots.
                artSource.currentWallpaper = new Wallpaper(fullResUrl, url, width, height, AppUtils.getAlbumTitle(category, WalloidArtSource.currentIndex, true, true), category,
                        url);
                picked = true;
            }

            // Only on-screen loads touch the views, and only after a successful parse, because a
            // JSONException skips this block.
            if (!refresh) {
                if (progressWheel != null) {
                    progressWheel.setVisibility(View.GONE);
                }
                if (gridView != null) {
                    gridView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            // The error toast uses the listener's own context rather than the art source's.
            Toast.makeText(context, context.getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
        } finally {
            // Runs even after a JSONException, so a failed refresh still schedules the next
            // attempt.
            if (refresh) {
                // The art source is a service, so it supplies the system connectivity manager.
                ConnectivityManager cm = (ConnectivityManager) artSource.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // Publishing happens only for a wallpaper picked from this response, on Wi-Fi, or on
                // mobile data when the user allows it. A device without a radio gets null for it.
                if (picked && ((wifiNetwork != null && wifiNetwork.isConnected())
                        || (AppUtils.isMobileDataEnabled() && mobileNetwork != null && mobileNetwork.isConnected()))) {
                    // The byline is 1-based: an index of 3 shows as "Wallpaper 4".
                    WalloidArtSource.publish(artSource, new Artwork.Builder().imageUri(Uri.parse(artSource.currentWallpaper.getFullResolutionUrl()))
                            .title(artSource.currentWallpaper.getInfo())
                            .byline("Wallpaper " + (WalloidArtSource.currentIndex + 1))
                            .viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(artSource.currentWallpaper.getFullResolutionUrl())))
                            .build());
                    // The suffix is added after publishing, so the published title lacks it while
                    // the saved wallpaper keeps it.
                    artSource.currentWallpaper.setInfo(artSource.currentWallpaper.getInfo() + " Wallpaper " + (WalloidArtSource.currentIndex + 1));
                    AppUtils.saveCurrentWallpaper(artSource.currentWallpaper);
                }

                // The interval is read again on every refresh, so a newly saved setting takes
                // effect at the next schedule.
                WalloidArtSource.updateInterval = AppUtils.getPribevanInterval();
                WalloidArtSource.scheduleNextUpdate(artSource, System.currentTimeMillis() + WalloidArtSource.updateInterval);
            }
        }

    }
}
