/*
 * Turns a response listing albums or folders into Category candidates, draws one at random, and
 * starts loading a wallpaper from it for the widget. A name passes only if it has the form section
 * letter, '*', album key, '_', title and an optional '-' tag, and only if the widget selection
 * contains its album key. The draw either applies a random favourite through WallpaperSetter, or
 * builds the chosen album's feed URL and passes it with the loader's wallpaper list to
 * FeedRequests. A parse error is logged and shown as a toast, but albums gathered before it are
 * still used.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.WallpaperSetter;
import app.ui.adapter.FeedRequests;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumListListener implements Response.Listener<JSONObject> {
    /**
     * The loader's context is used for every toast here, and its wallpapers list is handed to
     * FeedRequests.
     */
    public final WallpaperLoader loader;
    public final Activity activity;

    public AlbumListListener(WallpaperLoader wallpaperLoader, Activity activity) {
        this.loader = wallpaperLoader;
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {

        // Gathers albums that pass both the name pattern and the widget selection; it may stay
        // empty.
        List<Category> directoryNames = new ArrayList<>();
        Category dirCont;

        try {
            // Cloudinary lists folders; Picasa lists albums as feed entries.
            JSONArray directories = AppConstants.SHOWCASE_ENABLED ? object.getJSONArray("folders")
                    : object.getJSONObject("feed").getJSONArray("entry");
            if (directories != null) {
                for (int i = 0; i < directories.length(); i++) {
                    JSONObject jsonObject = (JSONObject) directories.get(i);

                    // Each source keys its entries differently: a path and a name in the folder
                    // list, and nested "$t" values in the album feed.
                    String albumId = AppConstants.SHOWCASE_ENABLED ? jsonObject.getString("path")
                            : jsonObject.getJSONObject("gphoto$id").getString("$t");
                    String name = AppConstants.SHOWCASE_ENABLED ? jsonObject.getString("name")
                            : jsonObject.getJSONObject("title").getString("$t");

                    dirCont = new Category();

                    // Only names whose first letter is S, C or M, in either case, are considered.
                    // An empty name throws here; the outer catch then ends the loop, but the
                    // albums gathered so far are kept.
                    if (name.charAt(0) == 'S' || name.charAt(0) == 'C' || name.charAt(0) == 's' || name.charAt(0) == 'c' ||
                            name.charAt(0) == 'M' || name.charAt(0) == 'm') {

                        boolean isValidAlbumName = true;
                        // A one-character name, or one with no '_' after the '*', is skipped.
                        if (!name.startsWith("*", 1) || name.lastIndexOf('_') < 2) {
                            isValidAlbumName = false;
                        }
                        // splitting the folder name into section, album name, title and description
                        if (isValidAlbumName) {
                            // Without a dash the title runs to the end of the name and no tag is
                            // set.
                            int indexDash = name.length();
                            if (name.contains("-")) {
                                indexDash = name.lastIndexOf('-');
                            }
                            int indexUnderscore = name.lastIndexOf('_');
                            int indexStar = name.indexOf('*');
                            String sectionName = name.charAt(0) + "";
                            // The check above fixes the star at index 1, so the key starts at
                            // index 2. For "S*Nature_Mountains-Peaks", the underscore is at 8 and
                            // the dash at 18, giving key "Nature", title "Mountains", tag "Peaks"
                            // and section "S".
                            String albumName = name.substring(indexStar + 1, indexUnderscore);

                            String albumTitle = name.substring(indexUnderscore + 1, indexDash);

                            String albumDescription;

                            if (name.contains("-")) {
                                albumDescription = name.substring(indexDash + 1);
                            } else {
                                albumDescription = null;
                            }

                            String albumDisplayName = null;
                            if (AppUtils.getCategoryTitle(albumName) != null) {
                                albumDisplayName = AppUtils.getCategoryTitle(albumName);
                            }

                            // defining album properties
                            dirCont.setAlbumId(albumId);
                            dirCont.setName(name);
                            // description takes the looked-up category title, or null when there
                            // is none; the text after the dash goes into the tag instead.
                            dirCont.setDescription(albumDisplayName);
                            dirCont.setTitle(albumTitle);
                            dirCont.setSection(sectionName);
                            dirCont.setAlbumName(albumName);
                            dirCont.setTag(albumDescription);

                            // Only albums chosen in the widget settings become candidates.
                            // The selection holds category keys ("Nature" of "S*Nature_Mountains"), as the
                            // pickers list them, and "Favourites".
                            if (PrefManager.PrefUtils.containsWidgetSelection(dirCont.getAlbumName())) {
                                directoryNames.add(dirCont);

                                PrefManager.PrefUtils.logError(WallpaperLoader.TAG, "Adding album");
                            }

                        }
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
            if (AppConstants.DEBUG_LOGGING) ex.printStackTrace();
            // Shown on any parse failure, before the selection step below still runs with whatever
            // was gathered.
            Toast.makeText(loader.context, R.string.msg_unknown_error, Toast.LENGTH_LONG).show();
        }
        String url;
        // "Favourites" acts as one more album in the draw when it is part of the widget selection.
        Boolean favWidgetActive = PrefManager.PrefUtils.containsWidgetSelection("Favourites");

        if (directoryNames.size() == 0 && !favWidgetActive) {
            if (directoryNames.size() == 0) {
                // With no album matched and favourites not chosen there is nothing to draw from,
                // so the user is asked to pick a source.
                Toast.makeText(loader.context,
                        AppController.appContext.getResources().getString(R.string.select_source),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(loader.context,
                        loader.context.getResources().getString(R.string.error_occur_try_again),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // ranging over the albums of user, plus the favourites at 0 when chosen
            int randomAlbum = directoryNames.size() + (favWidgetActive ? 1 : 0);
            List<Wallpaper> favList = AppUtils.getFavourites();

            PrefManager.PrefUtils.logError(WallpaperLoader.TAG, "favList.size " + favList.size());

            Random random = new Random();
            // The bound is at least 1 here. With 3 albums plus favourites the bound is 4: a 0
            // picks favourites, and 1 to 3 become album indices 0 to 2 after the decrement below.
            // Without favourites, 0 to 2 index the albums directly.
            int randomInteger = random.nextInt(randomAlbum);

            // An index of 0 picks from the chosen favourites. An empty favourites list only shows
            // a hint.
            if (favWidgetActive && randomInteger == 0) {
                // Drawing favourites with an empty favourites list only shows a hint; no wallpaper
                // is set.
                if (favList.size() == 0) {
                    Toast.makeText(loader.context,
                            AppController.appContext.getResources().getString(R.string.add_favs_walls),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A single favourite is taken at index 0 without another draw.
                    int randomFavWall = 0;
                    if (favList.size() > 1) {
                        randomFavWall = random.nextInt(favList.size());
                    }
                    PrefManager.PrefUtils.logDebug("Widget", "Selected from Fav Section.");
                    Wallpaper w = favList.get(randomFavWall);
                    WallpaperSetter wallpaperSetter = new WallpaperSetter(AppController.appContext);
                    // The arguments mean save to gallery, use cache, set by widget, not from a
                    // file and not to the widget. WallpaperSetter therefore skips the download and
                    // streams the image straight from its URL.
                    wallpaperSetter.applyWallpaper(w, true, true, true, false, activity, false);
                }

            } else {
                if (favWidgetActive) {
                    // Shifts the draw past the favourites slot so it indexes directoryNames from
                    // 0.
                    randomInteger--;
                }
                PrefManager.PrefUtils.logDebug("Widget", "Selecting from " + directoryNames.get(randomInteger).getAlbumName());

                // downloading the Category feed
                if (AppConstants.SHOWCASE_ENABLED) {
                    // The folder URL is the upload URL with the album path appended and the
                    // cloud-name placeholder replaced.
                    url = AppConstants.CLOUDINARY_UPLOAD_URL + directoryNames.get(randomInteger).getAlbumId();
                    url = url.replaceAll("_CLOUDINARY_CLOUD_NAME", AppConstants.CLOUDINARY_FOLDER);

                    Context context = loader.context;

                    Category category = directoryNames.get(randomInteger);
                    List<Wallpaper> wallpapers = loader.wallpapers;

                    // The album URL, the category and the loader's list are passed on; no
                    // wallpaper is set in this listener on the album path.
                    FeedRequests.loadWallpapersAlternate(context, url, category, null, null,
                            wallpapers, true, activity, null, 0, 0);

                    loader.wallpapers = wallpapers;

                } else {
                    // Both placeholders are filled: the account name from the session and the
                    // chosen album's id.
                    url = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_/albumid/_ALBUM_ID_?alt=json&deprecation-extension=true".
                            replace("_PICASA_USER_", AppController.getInstance().getSessionManager().getGoogleUsername()).
                            replace("_ALBUM_ID_", directoryNames.get(randomInteger).getAlbumId());

                    Context context = loader.context;

                    Category category = directoryNames.get(randomInteger);
                    List<Wallpaper> wallpapers = loader.wallpapers;

                    FeedRequests.loadWallpapers(context, url, category, null, null,
                            wallpapers, true, activity, null, 0, 0);

                    loader.wallpapers = wallpapers;
                }

            }
        }
    }
}
