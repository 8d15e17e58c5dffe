/*
 * Parses a Volley JSON response's "resources" array into Wallpaper objects appended to a list
 * shared with a grid adapter, then refreshes that adapter. Start is the first index read and limit
 * the intended end, while the Category keeps the response's count and the last limit between
 * calls, which decides whether a later page adds anything. On the first page with pickRandom set,
 * one collected wallpaper is applied through WallpaperSetter. A JSON error shows a toast, but the
 * finally block still picks and refreshes.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.WallpaperSetter;
import app.util.AppUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperResponseListener implements Response.Listener {

    public final int limit;
    public final Category category;
    public final int start;
    public final WallpaperGridAdapter adapter;
    /**
     * The same list the adapter displays; entries appended here show up on notifyDataSetChanged.
     */
    public final List wallpapers;
    /**
     * Unboxed in onResponse, so it must not be null.
     */
    public final Boolean pickRandom;
    public final ProgressWheel progressWheel;
    public final View contentView;
    public final Context context;
    public final Activity activity;

    public WallpaperResponseListener(final int limit, final Category category, final int start, final WallpaperGridAdapter adapter, final List wallpapers,
                                     final Boolean pickRandom, final ProgressWheel progressWheel, final View contentView, final Context context, final Activity activity) {
        this.limit = limit;
        this.category = category;
        this.start = start;
        this.adapter = adapter;
        this.wallpapers = wallpapers;
        this.pickRandom = pickRandom;
        this.progressWheel = progressWheel;
        this.contentView = contentView;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object response) {
        final JSONObject jObj = (JSONObject) response;

        try {
            JSONArray photos = jObj.getJSONArray("resources");
            int end = limit;

            // Set before the checks below, so the count reflects this response even when nothing
            // is added.
            category.setCount(photos.length());

            PrefManager.PrefUtils.logError("JsonHelper",
                    "ORIGINAL VALUE Start= " + start
                            + "  End= " + end + " category limit" + category.getLimit()
            );

            // Each early return applies only when an adapter exists, and the finally block still
            // runs after it, refreshing the adapter again and, at start 0, possibly picking a
            // random wallpaper.
            if ((start >= photos.length()) && adapter != null) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 1 Returning null at start= " + start);
                PrefManager.PrefUtils.logError("JsonHelper", start + ">=" + photos.length());
                adapter.notifyDataSetChanged();
                return;
            }
            // Stops when the list already holds at least as many entries as the response lists,
            // for example 40 stored against 40 resources.
            if ((wallpapers.size() >= category.getCount()) && adapter != null) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 2 Returning null at start= " + start);
                PrefManager.PrefUtils.logError("JsonHelper", wallpapers.size() + ">=" + "+" + category.getCount());
                adapter.notifyDataSetChanged();
                return;
            }
            // A nonzero start below the limit stored by an earlier call counts as already loaded:
            // with a stored limit of 60, start 30 returns while start 60 goes on.
            if ((start != 0) && (start < category.getLimit()) && adapter != null) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 3 Returning null at start= " + start
                        + "when limit is" + category.getLimit());
                adapter.notifyDataSetChanged();
                return;
            }

            // Examples: limit 0 or 50 with 40 photos gives end 40; limit 10 with 100 photos stays
            // 10; limit 10 with 25 photos gives 25, since under 30 photos always reads to the end.
            if ((limit == 0) || (limit > photos.length())) {
                end = photos.length();
            }

            if ((photos.length() < 30)) {
                end = photos.length();
            }

            PrefManager.PrefUtils.logError("JsonHelper", "Modifiedz VALUE Start= " + start
                    + "  End= " + end);

            // Stored for the next call's start-below-limit check.
            category.setLimit(limit);

            // looping through All Wallpapers from start to end
            for (int i = start; i < end; i++) {
                // Each resource needs public_id, width, height, secure_url and
                // context.custom.thumbnail1 and thumbnail2; a missing key throws JSONException,
                // ending the loop but keeping wallpapers already appended.
                final JSONObject c = (JSONObject) photos.get(i);


                String id = c.getString("public_id");

                String width = c.getString("width");
                String height = c.getString("height");

                String url = c.getString("secure_url");

                // This local named context shadows the context field only inside the loop; the
                // catch block's toast uses the field.
                JSONObject context = c.getJSONObject("context");
                JSONObject customContext = context.getJSONObject("custom");
                String thumbnail_small = customContext.getString("thumbnail1");
                String thumbnail_large = customContext.getString("thumbnail2");
                // Uses thumbnail1 when AppConstants.MAX_RETRY_COUNT equals 1, otherwise
                // thumbnail2.
                String thumbnailUrl = AppConstants.MAX_RETRY_COUNT == 1L ? thumbnail_small
                        : thumbnail_large;
                final Wallpaper wallpaper = new Wallpaper(id, url, width, height,
                        AppUtils.getAlbumTitle(category, i, false, false), category,
                        thumbnailUrl);
                wallpapers.add(wallpaper);
            }


            // With pickRandom set, the progress wheel and content view are left as they are.
            if (!pickRandom) {
                if (progressWheel != null)
                    progressWheel.setVisibility(View.GONE);
                if (contentView != null)
                    contentView.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            Crashlytics.getInstance().core.logException(e);
            if(AppConstants.DEBUG_LOGGING){
                e.printStackTrace();
            }
            Toast.makeText(context, context.getString(R.string.msg_unknown_error),
                    Toast.LENGTH_LONG).show();
        } finally {
            // Only the first page triggers the random pick, and only when at least one wallpaper
            // is stored.
            if (start == 0 && wallpapers != null && wallpapers.size() != 0) {
                try {
                    // pick a random wallpaper
                    if (pickRandom && wallpapers.size() > 0) {
                        final Random random = new Random();
                        int randomNum = 0;
                        if (wallpapers.size() > 1) {
                            // The index ranges over 0 to size - 1. For example, 5 wallpapers give
                            // 0..4.
                            randomNum = random.nextInt(wallpapers.size());
                        }
                        // Failures while applying are caught and logged, so the adapter refresh
                        // below still runs.
                        new WallpaperSetter(AppController.getAppContext())
                                .applyWallpaper((Wallpaper) wallpapers.get(randomNum),
                                        true, true,
                                        true, false, activity, false);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if(AppConstants.DEBUG_LOGGING){
                        e.printStackTrace();
                    }
                }

            }

            // Runs after every outcome, early returns and parse errors included, but only when the
            // list holds something.
            if (adapter != null && wallpapers.size() > 0) {
                PrefManager.PrefUtils.logError("GridF", "Doing in Middle: adapter.notifyDataSetChanged()");
                adapter.notifyDataSetChanged();
            }
        }

    }
}
