/*
 * Turns the album feed JSON into Category objects, sorts them into the splash activity's lists,
 * saves them through the session manager and starts MainActivity with the lists as extras. Each
 * entry whose title matches the prefix pattern is split into type, category name, display name and
 * optional tag. X-type entries only switch the announcement, slash and crack-check preference
 * flags; all other entries get a preview URL. SplashActivity's static notification album id and
 * tag choose which selected category or trending list is forwarded. The task's success flag
 * records how the parse ended.
 */
package app.startup;

import android.content.Intent;
import android.os.Parcelable;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.havan.MainActivity;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Feed Response Listener
 */
public class FeedResponseListener implements Response.Listener {

    /**
     * Task whose activity lists this listener fills and whose success flag and onPostExecute it
     * drives.
     */
    public final SplashActivity.PicasaFeedTask listener;

    public FeedResponseListener(SplashActivity.PicasaFeedTask listener) {
        this.listener = listener;
    }

    /**
     * Parses the album feed into the splash activity's lists, saves them, then starts MainActivity
     * and finishes the splash screen. An exception outside the per-entry try stops the rest of the
     * response, sets success to false and runs the task's error path (toast + finish).
     */
    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try block, so a response that is not a JSONObject would never
        // reach the catch below.
        JSONObject result = (JSONObject) response;
        try {
            JSONObject feed = result.getJSONObject("feed");
            // If the feed has no "entry" array, getJSONArray throws and control jumps to the outer
            // catch: nothing is saved and the error path runs.
            JSONArray entries = feed.getJSONArray("entry");
            if (entries != null) {
                for (int j = 0; j < entries.length(); j++) {
                    // Logged once for each entry.
                    PrefUtils.logDebug("CE", "Code Execution started");
                    JSONObject entry = (JSONObject) entries.get(j);
                    JSONObject media = entry.getJSONObject("media$group");
                    JSONArray thumbnails = media
                            .getJSONArray("media$thumbnail");
                    // Only the first thumbnail is used. An entry with no thumbnails throws here,
                    // before the inner try, so the rest of the feed is abandoned through the outer
                    // catch.
                    JSONObject thumbnail = (JSONObject) thumbnails.get(0);
                    String albumId = entry.getJSONObject("gphoto$id").getString(
                            "$t");
                    String albumName = entry.getJSONObject("title").getString(
                            "$t");

                    // An empty title makes the charAt(0) below throw outside the inner try, which
                    // also ends the whole parse through the outer catch.
                    Category category = new Category();

                    // only names of the form <type>*<category>_<name>[-<tag>] are parsed
                    char prefix = albumName.charAt(0);
                    // Titles that fail this prefix test, one-character ones included, are skipped
                    // without logging.
                    if ((prefix == 'S' || prefix == 'C' || prefix == 's' || prefix == 'c'
                            || prefix == 'M' || prefix == 'm' || prefix == 'x'
                            || prefix == 'X')
                            && albumName.startsWith("*", 1)) {
                        // Example "S*Nature_Forest-hot": endIndex 15 (the '-'), beginIndex 9,
                        // start 2. That gives type "S", categoryName "Nature", displayName
                        // "Forest" and tag "hot". For "C*Sky_Blue", endIndex is the length 10,
                        // giving "Sky", "Blue" and no tag.
                        try {

                            // the part after the last '-' is the tag
                            int endIndex = albumName.length();
                            if (albumName.contains("-")) {
                                // The last '-' ends the display name. If a '-' comes before the
                                // last '_', as in "S*a-b_c", the displayName substring gets begin
                                // 5 and end 3 and throws.
                                endIndex = albumName.lastIndexOf('-');
                            }
                            // With no '_', lastIndexOf gives -1, so beginIndex is 0. The
                            // categoryName substring then ends at -1 and throws, and the catch
                            // logs this as a naming issue.
                            int beginIndex = albumName.lastIndexOf('_') + 1;

                            // Always 2 in this branch, because the prefix test put '*' at index 1.
                            int start = albumName.indexOf('*') + 1;

                            // A thumbnail without "url" throws a JSONException. The generic catch
                            // reports it and drops the entry.
                            String thumbnailUrl = String.valueOf(thumbnail
                                    .getString("url"));
                            String type = String.valueOf(albumName.charAt(0));
                            String categoryName = albumName.substring(start, beginIndex - 1);
                            String displayName = albumName.substring(beginIndex, endIndex);

                            // A title ending in '-' yields an empty, non-null tag, so that entry
                            // still counts as tagged.
                            String tag = null;
                            if (albumName.contains("-")) {
                                int indexSeparator = endIndex;
                                tag = albumName.substring(indexSeparator + 1);
                            }

                            String description = null;
                            // description stays null when no title is known for this category
                            // name.
                            if (AppUtils.getCategoryTitle(categoryName) != null) {
                                description = AppUtils.getCategoryTitle(categoryName);
                            }

                            // The id is the gphoto id, and name keeps the full raw title.
                            category.setId(albumId);
                            category.setName(albumName);
                            category.setDescription(description);
                            category.setDisplayName(displayName);
                            category.setType(type);
                            category.setCategoryName(categoryName);
                            category.setThumbnailUrl(thumbnailUrl);
                            category.setTag(tag);

                            // Every tagged entry goes into popularCategories, X-type ones
                            // included, because the type is checked later. Only tags equal to
                            // notificationTag, ignoring case, also go into trendingCategories.
                            if (tag != null) {
                                listener.activity.popularCategories.add(category);

                                if (SplashActivity.notificationTag != null
                                        && SplashActivity.notificationTag.equalsIgnoreCase(tag)) {
                                    listener.activity.trendingCategories.add(category);
                                }
                            }

                            // When several entries match the notification album id, the last match
                            // becomes selectedCategory.
                            if (SplashActivity.notificationAlbumId != null
                                    && SplashActivity.notificationAlbumId.equalsIgnoreCase(albumId)) {
                                listener.activity.selectedCategory = category;
                            }

                            // X entries act as flags and never get a preview URL or join
                            // otherCategories. A displayName of "TRUE" in any case sets a flag,
                            // and anything else clears it: "X*Announcement_true" sets the
                            // announcement status, "X*Announcement_off" clears it. If several
                            // entries set the same flag, the last one wins.
                            if (type.equalsIgnoreCase("X") || type.equalsIgnoreCase("x")) {

                                if (categoryName.equalsIgnoreCase("Announcement")) {
                                    PrefUtils.logError("SplashActivity", "Announcement Status: " + displayName);
                                    if (displayName.equalsIgnoreCase("TRUE")) {
                                        PrefUtils.setAnnouncementStatus(true);
                                    } else {
                                        PrefUtils.setAnnouncementStatus(false);
                                    }
                                }

                                if (categoryName.equalsIgnoreCase("Slash")) {
                                    PrefUtils.logError("SplashActivity", "r: " + displayName);
                                    if (displayName.equalsIgnoreCase("TRUE")) {
                                        PrefUtils.setSlashStatus(true);
                                    } else {
                                        PrefUtils.setSlashStatus(false);
                                    }
                                }

                                if (categoryName.equalsIgnoreCase("Crack")) {
                                    PrefUtils.logError("SplashActivity", "Crack Status: " + displayName);
                                    if (displayName.equalsIgnoreCase("TRUE")) {
                                        PrefUtils.setCrackCheckStatus(true);
                                    } else {
                                        PrefUtils.setCrackCheckStatus(false);
                                    }
                                }
                            } else {
                                // The preview URL comes from AppUtils.getAlbumTitle with arguments
                                // 0, true, true. otherCategories is the list saved later through
                                // saveAlbums.
                                category.setPreviewUrl(AppUtils.getAlbumTitle(category, 0, true, true));
                                listener.activity.otherCategories.add(category);
                            }

                            // Both cases of each letter are listed, so S, C and M entries each
                            // land in exactly one list. X entries match none of them. Stock and
                            // custom ids are also registered with AppUtils.
                            if (type.equals("S") || type.equals("s")) {
                                // Add album id to the list
                                AppUtils.addStockAlbumId(category.getId());
                                listener.activity.categories.add(category);
                            } else if (type.equals("C") || type.equals("c")) {
                                AppUtils.addCustomAlbumId(category.getId());
                                listener.activity.recentCategories.add(category);
                            } else if (type.equals("M") || type.equals("m")) {
                                listener.activity.featuredCategories.add(category);
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            PrefUtils.logDebug(SplashActivity.getTag(),
                                    "Issue Detected here: " + albumName);
                            Crashlytics.getInstance().core.logException(e);
                            if (AppConstants.DEBUG_LOGGING) {
                                e.printStackTrace();
                            }
                            Crashlytics.getInstance().core.log("Issue Detected here: " + albumName
                                    + " >> Album Naming Convention Issue.");
                        } catch (Exception e) {
                            // Other failures are only reported. One thrown after the tag step, for
                            // example inside getAlbumTitle, leaves the entry already in
                            // popularCategories or trendingCategories.
                            Crashlytics.getInstance().core.logException(e);
                            if (AppConstants.DEBUG_LOGGING) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Saving runs after the loop even when every list is empty, which overwrites the
            // earlier saved lists with empty ones.
            AppController.getInstance().getSessionManager()
                    .saveAlbums(listener.activity.otherCategories);

            PrefManager prefManager = AppController.getInstance().getSessionManager();
            prefManager.saveStockRomAlbums(listener.activity.categories);
            prefManager.saveCustomRomAlbums(listener.activity.recentCategories);
            prefManager.saveMaterialWalls(listener.activity.featuredCategories);

            Intent intent = new Intent(listener.activity.getApplicationContext(),
                    MainActivity.class);
            // All four lists are passed whole, under the AppConstants stock and custom theme keys,
            // "MATERIAL" and "TAGS".
            intent.putParcelableArrayListExtra(AppConstants.THEME_STOCK, (ArrayList<? extends Parcelable>) listener.activity.categories);
            intent.putParcelableArrayListExtra(AppConstants.THEME_CUSTOM, (ArrayList<? extends Parcelable>) listener.activity.recentCategories);
            intent.putParcelableArrayListExtra("MATERIAL", (ArrayList<? extends Parcelable>) listener.activity.featuredCategories);
            intent.putParcelableArrayListExtra("TAGS", (ArrayList<? extends Parcelable>) listener.activity.popularCategories);

            // The album id extra takes priority. Tag extras are sent only when no album matched
            // and at least one entry carried the notification tag; otherwise neither extra is
            // added.
            if (SplashActivity.notificationAlbumId != null
                    && listener.activity.selectedCategory != null) {
                intent.putExtra("notificationAlbumId",
                        SplashActivity.notificationAlbumId);
                intent.putExtra("notificationAlbum",
                        listener.activity.selectedCategory);

                PrefUtils.logDebug("SendMain",
                        "Sending AlbumId to MainActivity"
                                + SplashActivity.notificationAlbumId);
            } else if (SplashActivity.notificationTag != null
                    && listener.activity.trendingCategories.size() != 0) {
                intent.putExtra("notificationTag",
                        SplashActivity.notificationTag);
                intent.putParcelableArrayListExtra("notificationTagAlbum",
                        (ArrayList<? extends Parcelable>) listener.activity.trendingCategories);

                PrefUtils.logDebug("SendMain",
                        "Sending TAGS to MainActivity"
                                + SplashActivity.notificationTag);
            }

            // success is set before startActivity. If startActivity or finish throws, the outer
            // catch resets it to false and runs onPostExecute.
            listener.success = true;
            listener.activity.startActivity(intent);
            listener.activity.finish();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            listener.success = false;
            listener.onPostExecute(null);
        }
    }
}
