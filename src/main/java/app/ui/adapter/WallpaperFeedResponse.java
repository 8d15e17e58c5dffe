/*
 * Parses a JSON feed reply into Wallpaper objects, appends them to the caller's list and tells the
 * grid adapter to refresh. It reads the entries under feed.entry and returns early when the start
 * index is past the feed, when the list already holds the category's maximum, or when a non-zero
 * start lies below the category limit. Otherwise it converts entries from startIndex up to a
 * computed end. For a first page, with startIndex 0, the finally block removes the list's first
 * item and, when autoSetWallpaper is set, applies a randomly picked wallpaper. Parse errors are
 * logged to Crashlytics and shown as a toast.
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

import com.android.volley.Response;
import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.WallpaperSetter;
import app.util.AppUtils;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WallpaperFeedResponse - Response for Image Feed URL request
 */
public final class WallpaperFeedResponse implements Response.Listener {
    public final Category category;
    public final int startIndex;
    /**
     * The caller's list, changed in place; the adapter shows this same list.
     */
    public final List<Wallpaper> wallpapers;
    public final WallpaperGridAdapter adapter;
    public final View contentView;
    public final Context context;
    public final ProgressWheel progressWheel;
    public final Boolean autoSetWallpaper;
    public final Activity activity;
    /**
     * Used as an exclusive end index into the feed's entries rather than as a count, with 0
     * meaning all entries.
     */
    public final int maxItems;

    public WallpaperFeedResponse(int maxItemLoading, Category category, int startIndex, WallpaperGridAdapter adapter,
                                 List<Wallpaper> wallpapers, Boolean autoSetWallpaper,
                                 ProgressWheel progressWheel, View contentView, Context context, Activity activity) {
        this.maxItems = maxItemLoading;
        this.category = category;
        this.startIndex = startIndex;
        this.wallpapers = wallpapers;
        this.adapter = adapter;
        this.contentView = contentView;
        this.context = context;
        this.progressWheel = progressWheel;
        this.autoSetWallpaper = autoSetWallpaper;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // The cast holds only when the request delivers a JSONObject, as the JsonObjectRequest
        // built in FeedRequests does.
        JSONObject response = (JSONObject) o;
        try {
            JSONArray entries = response.getJSONObject("feed").getJSONArray("entry");
            int originalMaxItemLoading = maxItems;
            int numberOfEntries = entries.length();
            // The entry count is stored on the category before any early return, so it is updated
            // even when no items are added.
            category.setEntryCount(numberOfEntries);
            PrefManager.PrefUtils.logError("JsonHelper", "ORIGINAL VALUE Start= " + startIndex + "  End= " + originalMaxItemLoading + " category limit" + category.getLimit());
            // Each early return still passes through the finally block, which may remove the first
            // item and notify the adapter a second time.
            if (startIndex >= entries.length()) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 1 Returning null at start= " + startIndex);
                PrefManager.PrefUtils.logError("JsonHelper", startIndex + ">=" + entries.length());
                if (adapter != null) adapter.notifyDataSetChanged();
                return;
            }
            if (wallpapers.size() >= category.getMaxCount()) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 2 Returning null at start= " + startIndex);
                PrefManager.PrefUtils.logError("JsonHelper", wallpapers.size() + ">=+" + category.getMaxCount());
                if (adapter != null) adapter.notifyDataSetChanged();
                return;
            }
            // A later page whose start lies below the category limit is refused; for example,
            // limit 30 and start 20 returns here, while start 0 always passes.
            if ((startIndex != 0) && (startIndex < category.getLimit())) {
                PrefManager.PrefUtils.logError("JsonHelper", "REASON 3 Returning null at start= " + startIndex + "when limit is" + category.getLimit());
                if (adapter != null) adapter.notifyDataSetChanged();
                return;
            }
            int modifiedMaxItemLoading = originalMaxItemLoading;
            // A maxItems of 0, or one larger than the feed, means reading to the end; for example,
            // maxItems 60 with 45 entries gives 45.
            if (modifiedMaxItemLoading == 0 || modifiedMaxItemLoading > entries.length()) {
                modifiedMaxItemLoading = entries.length();
            }
            // Feeds with fewer than 30 entries are always read to the end, overriding maxItems;
            // for example, maxItems 10 with 25 entries gives 25, while with 100 entries it stays
            // 10.
            if (entries.length() < 30) {
                modifiedMaxItemLoading = entries.length();
            }
            PrefManager.PrefUtils.logError("JsonHelper", "Modifiedz VALUE Start= " + startIndex + "  End= " + modifiedMaxItemLoading);
            // The stored end index is the requested maxItems, not the end computed above.
            category.setEndIndex(originalMaxItemLoading);
            // If startIndex is at or past the computed end, the loop adds nothing.
            for (int i = startIndex; i < modifiedMaxItemLoading; i++) {
                JSONObject entry = (JSONObject) entries.get(i);
                JSONArray media_thumbnails = entry.getJSONObject("media$group").getJSONArray("media$thumbnail");
                JSONArray media_content = entry.getJSONObject("media$group").getJSONArray("media$content");
                // Entries without media content are skipped, so an item's position in the list can
                // fall behind its feed index i, which is what getAlbumTitle receives.
                if (media_content.length() > 0) {
                    JSONObject fistMediaContent = (JSONObject) media_content.get(0);
                    String clipartURL = fistMediaContent.getString("url");
                    // The full-size URL is the entry's id value with a fixed suffix, while
                    // clipartURL is the url of the first media content.
                    String imageURL = entry.getJSONObject("id").getString("$t") + "&imgmax=d";
                    // These reads throw JSONException when width or height is missing, which ends
                    // the whole parse and keeps only the items added so far.
                    fistMediaContent.getInt("width");
                    fistMediaContent.getInt("height");
                    String height_display = entry.getJSONObject("gphoto$height").getString("$t");
                    String width_display = entry.getJSONObject("gphoto$width").getString("$t");
                    int quality = PrefManager.PrefUtils.getThumbnailQuality();
                    String thumbnail_url = clipartURL;
                    // A quality of 0 to 2 picks the thumbnail at that index, so quality 1 uses
                    // media$thumbnail[1]; 3 or higher keeps the full content URL as the thumbnail.
                    if (quality < 3) {
                        JSONObject imagemObject = (JSONObject) media_thumbnails.get(quality);
                        thumbnail_url = imagemObject.getString("url");
                    }
                    Wallpaper wallpaper = new Wallpaper(
                            imageURL,
                            clipartURL,
                            width_display,
                            height_display,
                            AppUtils.getAlbumTitle(category, i, false, false),
                            category,
                            thumbnail_url
                    );

                    wallpapers.add(wallpaper);
                }
            }
            // When the wallpaper is set automatically, the progress wheel and content view are
            // left as they were.
            if (!autoSetWallpaper) {
                if (progressWheel != null)
                    progressWheel.setVisibility(View.GONE);
                if (contentView != null)
                    contentView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A malformed feed stops the parse; items already appended stay in the list, and the
            // finally block still runs.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(context,
                    context.getString(R.string.msg_unknown_error),
                    Toast.LENGTH_LONG).show();
        } finally {
            // Runs after success, after a parse error and after every early return; for a first
            // page the first item is removed, so 10 parsed items leave 9 in the list.
            if (startIndex == 0 && wallpapers != null && wallpapers.size() != 0) {
                wallpapers.remove(0);

                try {
                    // With exactly one item left, the random index stays 0 and that item is
                    // applied.
                    if (autoSetWallpaper) {
                        if (wallpapers != null && wallpapers.size() > 0) {
                            Random random = new Random();
                            int randomNumber = 0;
                            // With more than one item the pick ranges over 0 to size-1; for
                            // example, size 5 gives 0 to 4.
                            if (wallpapers.size() > 1) {
                                randomNumber = random.nextInt(wallpapers.size());
                            }
                            // The wallpaper is applied through a new WallpaperSetter built on the
                            // application context; any Exception it throws is logged and does not
                            // reach Volley.
                            WallpaperSetter w = new WallpaperSetter(AppController.getAppContext());
                            w.applyWallpaper(wallpapers.get(randomNumber), true, true,
                                    true, false, activity, false);
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    if (AppConstants.DEBUG_LOGGING)
                        e.printStackTrace();
                }
            }
            // This notify covers the normal path; early-return paths reach it after already
            // notifying once.
            if ((adapter != null) && (wallpapers.size() > 0)) {
                PrefManager.PrefUtils.logError("GridF", "Doing in Middle: adapter.notifyDataSetChanged()");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
