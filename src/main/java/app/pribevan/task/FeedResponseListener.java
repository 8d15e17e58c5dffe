/*
 * Handles the album-list feed for the widget source. Each entry whose title starts with S, C or M
 * followed by '*' is split into a Category, which is kept only if the widget selection holds its
 * key. One source is then drawn at random from the kept albums, plus favourites when they are
 * selected. A favourites draw loads a random favourite through the art source at once. An album
 * draw builds that album's feed address and hands it, with the Category, to the art source's
 * loadWallpaper.
 */
package app.pribevan.task;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponseListener implements Response.Listener<JSONObject> {
    public final WalloidArtSource artSource;

    public FeedResponseListener(WalloidArtSource artSource) {
        this.artSource = artSource;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Collects the parsed, selected categories in feed order; the random draw below indexes
        // into this list.
        List<Category> tempAlbum = new ArrayList<>();
        try {
            // A response without "feed" or "entry" throws JSONException here, so the list stays
            // empty and only the error toast and the empty-selection handling below run.
            final JSONArray entry = response.getJSONObject("feed").getJSONArray("entry");
            for (int i = 0; i < entry.length(); i++) {

                // Each entry is an album; an album with an empty thumbnail array makes get(0)
                // throw JSONException and ends the loop.
                JSONObject album = (JSONObject) entry.get(i);

                // First Picture is Category_Cover
                JSONObject albumThumbnail = (JSONObject) album.getJSONObject("media$group").getJSONArray
                        ("media$thumbnail").get(0);
                String albumId = album.getJSONObject("gphoto$id").getString("$t");
                // An empty title makes charAt(0) in the switch throw
                // StringIndexOutOfBoundsException, which also ends the loop in the catch.
                String name = album.getJSONObject("title").getString("$t");

                // A Category is created for every entry, but only parsed and added when the title
                // passes the checks below.
                Category cat = new Category();

                //Only Process Category starting with S,C,M
                switch (name.charAt(0)) {


                    case 's':
                    case 'S':
                    case 'c':
                    case 'C':
                    case 'm':
                    case 'M':
                        // Only titles whose second character is '*' are parsed. Other S/C/M titles,
                        // one-character ones included, are skipped.
                        if (name.startsWith("*", 1)) {
                            // Without a '-', the tag runs to the end of the title; with several,
                            // the split is at the last one.
                            int endIndex = name.length();
                            if (name.contains("-")) {
                                endIndex = name.lastIndexOf('-');
                            }


                            // Worked example for "S*Nature_Mountains-New walls": '*' is at 1, so
                            // the album name is "Nature", the tag is "Mountains" and the
                            // notification message is "New walls". With no '_' the offset is -1
                            // and the substring throws, which lands in the catch.
                            int underscoreOffset = name.lastIndexOf('_');
                            int categoryNameOffset = name.indexOf('*');

                            String thumbnailUrl = String.valueOf(albumThumbnail.getString("url"));
                            // The status keeps the first letter's case, so 's' and 'S' titles give
                            // different statuses.
                            String albumStatus = String.valueOf(name.charAt(0));
                            String albumName = name.substring((categoryNameOffset + 1), underscoreOffset);
                            String articleTag = name.substring(underscoreOffset + 1, endIndex);
                            String notificationMsg = null;
                            if (name.contains("-")) {
                                notificationMsg = name.substring(endIndex + 1, name.length());
                            }

                            String displayName = null;
                            // The display name stays null when AppUtils has no title for this
                            // album name.
                            if (AppUtils.getCategoryTitle(albumName) != null) {
                                displayName = AppUtils.getCategoryTitle(albumName);
                            }

                            cat.setAlbumId(albumId);
                            cat.setName(name);
                            cat.setDescription(displayName);
                            cat.setArticleTag(articleTag);
                            cat.setAlbumStatus(albumStatus);
                            cat.setAlbumName(albumName);
                            cat.setThumbnailUrl(thumbnailUrl);
                            cat.setNotificationMsg(notificationMsg);

                            // Albums not chosen for the widget are dropped here.
                            // The selection holds category keys ("Nature" of "S*Nature_Mountains"), as the
                            // pickers list them, and "Favourites".
                            if (PrefUtils.containsWidgetSelection(cat.getAlbumName())) {
                                tempAlbum.add(cat);
                            }
                        }

                        break;

                    default:
                        break;
                }


            }
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            // After a parse error, or a marked title that breaks the naming convention, the albums
            // collected before it are still used below.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            // The toast runs on the art source's context, and execution falls through to the
            // selection handling with whatever albums were collected.
            Toast.makeText(artSource.context, artSource.context.getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
        }

        PrefUtils.logError(WalloidArtSource.TAG, "tempalbum.size " + tempAlbum.size());
        // Favourites count as a source of their own, read from the same widget selection as the
        // albums.
        Boolean is_favourite = PrefUtils.containsWidgetSelection("Favourites");
        //If favourite is not set and no category is selected
        if (tempAlbum.size() == 0 && !is_favourite) {
            if (tempAlbum.size() == 0) {
                // No selected album was found and favourites are off, so the user is asked to
                // choose a source and nothing is loaded.
                Toast.makeText(artSource.context, AppController.appContext.getResources().getString(R.string.select_source), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(artSource.context, artSource.context.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            }
        } else {

            // The sources are the chosen albums, plus the favourites when chosen (index 0).
            int category_size = tempAlbum.size() + (is_favourite ? 1 : 0);
            //Get Favourites
            List<Wallpaper> favList = AppUtils.getFavourites();

            PrefUtils.logError(WalloidArtSource.TAG, "temp_album.size " + tempAlbum.size());
            PrefUtils.logError(WalloidArtSource.TAG, "favList.size " + favList.size());
            Random rand = new Random();
            //Select the Random Category from selected Categories(album tempAlbum list)
            //Select Random Picture from within Fav or Category

            int picId = 0;
            // The bound is at least 1 here, because this branch needs an album or favourites.
            // Example: 3 albums with favourites gives nextInt(4); 0 picks favourites, and 1 to 3
            // become album indexes 0 to 2 below.
            int categoryId = rand.nextInt(category_size);
            // A categoryId of 0 takes the favourites path when they are chosen.
            if (is_favourite && categoryId == 0) {
                // Favourites are selected but none are saved, so the user is prompted and no
                // wallpaper is loaded this time.
                if (favList.size() == 0) {
                    Toast.makeText(artSource.context, AppController.appContext.getResources().getString(R.string.add_favs_walls), Toast.LENGTH_SHORT).show();

                } else {

                    // With a single favourite, picId stays at 0.
                    if (favList.size() > 1)
                        picId = rand.nextInt(favList.size());
                    PrefUtils.logDebug("Widget", "Selected from Fav Section.");
                    // The whole favourites list goes along with the chosen index, so the art
                    // source knows which favourite is shown.
                    artSource.loadWallpaper(artSource.context, favList.get(picId).getFullResolutionUrl(), null, null, null, favList, true, true, picId);
                }
            } else {
                // With favourites selected, index 0 stands for them, so shift down to the category list
                if (is_favourite) {
                    categoryId = categoryId - 1;
                }

                // Without favourites, categoryId is already in 0 to tempAlbum.size()-1.
                PrefUtils.logDebug("Widget", "Selecting from " + tempAlbum.get(categoryId).getAlbumName());
                // The placeholders are replaced with the session's Google username and the drawn
                // album's id to form that album's JSON feed address.
                String feedURL = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_/albumid/_ALBUM_ID_?alt=json&deprecation-extension=true";
                feedURL = feedURL.replace("_PICASA_USER_", AppController.getInstance().getSessionManager().getGoogleUsername())
                        .replace("_ALBUM_ID_", tempAlbum.get(categoryId).getAlbumId());

                //Fetch Wallpapers from Selected Category
                artSource.loadWallpaper(artSource.context, feedURL, tempAlbum.get(categoryId), null, null, artSource.wallpapers, true, false, 0);

            }

        }
    }
}
