/*
 * Turns the Cloudinary folder list into Category objects, using the same
 * <type>*<category>_<name>[-<tag>] name pattern as the album feed. It fills the splash activity's
 * lists, saves them through the session manager and starts MainActivity. The folder path serves as
 * the id and is matched against the notification album id. Every folder gets the same fixed
 * thumbnail URL. Only the tag list and the notification extras go on the intent; the stock, custom
 * and material lists are only saved. The task's success flag records the outcome.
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
 * FoldersResponseListener for the folders response
 */
public class FoldersResponseListener implements Response.Listener {

    /**
     * Task whose activity lists are filled here and whose success flag and onPostExecute this
     * listener drives.
     */
    public final SplashActivity.CloudinaryFeedTask listener;

    public FoldersResponseListener(SplashActivity.CloudinaryFeedTask listener) {
        this.listener = listener;
    }

    /**
     * Parses the folder list into the splash activity's lists, saves them, then starts
     * MainActivity. An exception outside the per-folder try stops the rest, sets success to false
     * and runs the task's error path (toast + finish).
     */
    @Override
    public void onResponse(Object response) {
        // The cast is outside the try block, so a response of another type would skip the catch
        // below.
        JSONObject result = (JSONObject) response;
        try {
            // A response with no "folders" array throws here, which sends control to the outer
            // catch and the error path.
            JSONArray folders = result.getJSONArray("folders");
            if (folders != null) {
                for (int j = 0; j < folders.length(); j++) {
                    JSONObject item = (JSONObject) folders.get(j);
                    // A missing "path" or "name" throws before the inner try, ending the whole
                    // loop through the outer catch.
                    String folderId = item.getString("path");
                    String folderName = item.getString("name");

                    // An empty name makes the charAt(0) below throw outside the inner try, which
                    // ends the parse.
                    Category category = new Category();

                    // only names of the form <type>*<category>_<name>[-<tag>] are parsed
                    char prefix = folderName.charAt(0);
                    // Names that fail this prefix test, one-character ones included, are skipped
                    // without logging.
                    if ((prefix == 'S' || prefix == 'C' || prefix == 's' || prefix == 'c'
                            || prefix == 'M' || prefix == 'm' || prefix == 'x'
                            || prefix == 'X')
                            && folderName.startsWith("*", 1)) {
                        // Example "C*Sky_Blue-new": endIndex 10 (the '-'), beginIndex 6, start 2.
                        // That gives type "C", categoryName "Sky", displayName "Blue" and tag
                        // "new".
                        try {

                            int endIndex = folderName.length();
                            if (folderName.contains("-")) {
                                // If the last '-' comes before the last '_', endIndex ends up
                                // smaller than beginIndex and the displayName substring throws.
                                endIndex = folderName.lastIndexOf('-');
                            }

                            // With no '_', beginIndex is 0 and the categoryName substring ends at
                            // -1, so it throws into the naming-issue catch.
                            int beginIndex = folderName.lastIndexOf('_') + 1;

                            // Always 2 here, because the prefix test requires '*' at index 1.
                            int start = folderName.indexOf('*') + 1;

                            String type = String.valueOf(folderName.charAt(0));
                            String categoryName = folderName.substring(start, beginIndex - 1);
                            String displayName = folderName.substring(beginIndex, endIndex);

                            String tag = null;
                            if (folderName.contains("-")) {
                                int indexSeparator = endIndex;
                                // A name ending in '-' gives an empty tag, which still counts as
                                // tagged below.
                                tag = folderName.substring(indexSeparator + 1);
                            }

                            String description = null;
                            // description stays null when getCategoryTitle finds nothing for this
                            // category name.
                            if (AppUtils.getCategoryTitle(categoryName) != null) {
                                description = AppUtils.getCategoryTitle(categoryName);
                            }

                            // The id is the folder path, and name keeps the full raw folder name.
                            category.setId(folderId);
                            category.setName(folderName);
                            category.setDescription(description);
                            category.setDisplayName(displayName);
                            category.setType(type);
                            category.setCategoryName(categoryName);
                            // The same thumbnail URL is set for every folder, regardless of its
                            // contents.
                            category.setThumbnailUrl("https://cdn.example/thumbnails/s160-c/default");
                            category.setTag(tag);

                            // Every tagged folder, X-type included, goes into popularCategories.
                            // Only tags equal to notificationTag, ignoring case, also go into
                            // trendingCategories.
                            if (tag != null) {
                                listener.activity.popularCategories.add(category);

                                if (SplashActivity.notificationTag != null
                                        && SplashActivity.notificationTag.equalsIgnoreCase(tag)) {
                                    listener.activity.trendingCategories.add(category);
                                }
                            }

                            // The comparison ignores case, and the last matching folder becomes
                            // selectedCategory.
                            if (SplashActivity.notificationAlbumId != null
                                    && SplashActivity.notificationAlbumId.equalsIgnoreCase(folderId)) {
                                listener.activity.selectedCategory = category;
                            }

                            // X folders only set or clear preference flags. "TRUE" in any case
                            // sets the flag, any other display name clears it. They are never
                            // added to otherCategories.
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
                                // Non-X folders get a preview URL from getAlbumTitle and join
                                // otherCategories, which is saved through saveAlbums.
                                category.setPreviewUrl(AppUtils.getAlbumTitle(category, 0, true, true));
                                listener.activity.otherCategories.add(category);
                            }

                            // The stock and custom folder paths are registered with AppUtils. X
                            // folders match none of these branches.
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
                                    "Issue Detected here: " + folderName);
                            Crashlytics.getInstance().core.logException(e);
                            if (AppConstants.DEBUG_LOGGING) {
                                e.printStackTrace();
                            }
                            Crashlytics.getInstance().core.log("Issue Detected here: " + folderName
                                    + " >> Album Naming Convention Issue.");
                        } catch (Exception e) {
                            // Other failures are only reported. One thrown inside getAlbumTitle
                            // leaves the folder already in the tag lists.
                            Crashlytics.getInstance().core.logException(e);
                            if (AppConstants.DEBUG_LOGGING) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // All lists are saved after the loop, even when empty.
            AppController.getInstance().getSessionManager()
                    .saveAlbums(listener.activity.otherCategories);

            PrefManager prefManager = AppController.getInstance().getSessionManager();
            prefManager.saveStockRomAlbums(listener.activity.categories);
            prefManager.saveCustomRomAlbums(listener.activity.recentCategories);
            prefManager.saveMaterialWalls(listener.activity.featuredCategories);

            Intent intent = new Intent(listener.activity.getApplicationContext(),
                    MainActivity.class);
            // Only the tag list is put on this intent. The stock, custom and material lists reach
            // MainActivity through the saved preferences above, not as extras.
            intent.putParcelableArrayListExtra("TAGS", (ArrayList<? extends Parcelable>) listener.activity.popularCategories);

            // The album id extras take priority. The tag extras are sent only when no folder
            // matched the id and at least one folder carried the notification tag.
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

            // success is set before startActivity. If startActivity or finish throws, the catch
            // below resets it to false and runs onPostExecute.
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
