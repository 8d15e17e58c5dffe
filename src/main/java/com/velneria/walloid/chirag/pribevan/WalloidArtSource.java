/*
 * Art source that, on each update, fetches the user's Picasa album list as JSON through the shared
 * Volley queue. It keeps the albums whose titles follow the letter-then-star naming and are
 * enabled in the album filter, then picks one of them or the stored favourites at random. An album
 * pick leads to a second request for that album's photo feed, from which loadWallpaper draws one
 * photo; a favourite is published straight from the stored item. Publishing happens only on Wi-Fi
 * or allowed mobile data, and the published item is saved through WallpaperStore. The callbacks
 * share currentWallpaper and the static currentIndex, and each path that reaches loadWallpaper,
 * like the album-list error, schedules the next update one rotation interval ahead.
 */
package com.velneria.walloid.chirag.pribevan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.chirag.app.AppController;
import com.velneria.walloid.chirag.model.Album;
import com.velneria.walloid.chirag.model.WallpaperItem;
import com.velneria.walloid.chirag.parser.AlbumNameParser;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloidpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pribevan source that picks a random enabled Picasa album or a random favourite, publishes one image
 * and schedules the next update after the rotation interval.
 */
public class WalloidArtSource extends RemoteMuzeiArtSource {

    private static final String TAG = WalloidArtSource.class.getSimpleName();
    static WallpaperItem placeholderItem = new WallpaperItem();
    /**
     * Field initialiser, so it refers to this service instance; the Toasts in the callbacks use
     * it.
     */
    Context context = this;
    ArrayList<String> albumNames = new ArrayList<>();
    ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
    List<WallpaperItem> albumWallpapers = new ArrayList<>();
    /**
     * Overwritten by loadWallpaper and read when publishing.
     */
    WallpaperItem currentWallpaper = new WallpaperItem();
    /**
     * Static, so every instance shares it; holds the index of the last photo drawn from an album
     * feed and is used in bylines and saved titles.
     */
    static int currentIndex;

    /**
     * Reloaded from RotationTimer each time an update is scheduled, so a changed setting takes
     * effect at the next schedule.
     */
    private static long updateInterval;

    public WalloidArtSource() {
        super("WalloidArtSource");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUserCommands(1001);
    }

    @Override
    protected void onTryUpdate(int reason) {

        try {

            // Called to create the AppSettings object if none exists yet, before the static
            // AppSettings lookups below.
            AppController.getInstance().getSettings();
            String requestUrl;
            String albumsUrl = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_?kind=album&alt=json";
            requestUrl = albumsUrl.replace("_PICASA_USER_", AppSettings.getPicasaUser());

            // Final so the response callback can fill it; it is read only inside that callback.
            final List<Album> tempalbum = new ArrayList<>();

            JsonObjectRequest getAlbumsRequest = new JsonObjectRequest(requestUrl,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A feed without entry throws JSONException, handled by the catch
                                // below, and tempalbum then stays empty.
                                JSONArray entries = response.getJSONObject("feed").getJSONArray("entry");
                                for (int i = 0; i < entries.length(); i++) {
                                    JSONObject entry = (JSONObject) entries.get(i);

                                    // Only the first thumbnail of each album is kept.
                                    JSONObject thumbnail = (JSONObject) entry.getJSONObject("media$group").getJSONArray("media$thumbnail").get(0);

                                    String id = entry.getJSONObject("gphoto$id").getString("$t");
                                    String title = entry.getJSONObject("title").getString("$t");
                                    String category = null;
                                    String suffix = null;
                                    String extra = null;
                                    String prefix = null;
                                    String name = null;
                                    Album tempAl = new Album();


                                    // Only titles starting with S, C or M in either case, followed
                                    // by '*', become albums. All other titles, one-character ones
                                    // included, are skipped.
                                    if ((title.charAt(0) == 'S' || title.charAt(0) == 'C'
                                            || title.charAt(0) == 's' || title.charAt(0) == 'c'
                                            || title.charAt(0) == 'M' || title.charAt(0) == 'm')
                                            && title.startsWith("*", 1)) {


                                        // Worked case for S*Nature_HD-2: startName 1, endIndex 8
                                        // and the '-' at 11 give name Nature, suffix HD and extra
                                        // 2. For c*Art_1 there is no '-', so suffix runs to the
                                        // end as 1 and extra stays null. A title with no '_' makes
                                        // endIndex -1 and the name substring throws.
                                        int endIndex = title.lastIndexOf('_');
                                        int startName = title.indexOf('*');
                                        int endUnderScoreIndex = title.length();
                                        if (title.contains("-"))
                                            endUnderScoreIndex = title.lastIndexOf('-');


                                        String thumbnailUrl = String.valueOf(thumbnail.getString("url"));
                                        prefix = String.valueOf(title.charAt(0));
                                        name = title.substring(startName + 1, endIndex);
                                        suffix = title.substring(endIndex + 1, endUnderScoreIndex);
                                        if (title.contains("-"))
                                            extra = title.substring(endUnderScoreIndex + 1);

                                        // When the parser returns null, category stays null.
                                        if (AlbumNameParser.parse(name) != null)
                                            category = AlbumNameParser.parse(name);


                                        tempAl.id = id;
                                        tempAl.title = title;
                                        tempAl.setCategory(category);
                                        tempAl.suffix = suffix;
                                        tempAl.prefix = prefix;
                                        tempAl.name = name;
                                        tempAl.thumbnailUrl = thumbnailUrl;
                                        tempAl.extra = extra;

                                        // Albums are filtered by their parsed name, not the full
                                        // title.
                                        if (AppSettings.AlbumFilter.isAlbumEnabled(tempAl.name))
                                            tempalbum.add(tempAl);
                                    }
                                }
                            } catch (JSONException | StringIndexOutOfBoundsException e) {
                                // A title that breaks the naming convention ends the parse as a JSON
                                // error does; the albums collected before it are still used below.
                                Crashlytics.getInstance().core.logException(e);

                                if (AppConfig.isDebug) e.printStackTrace();

                                Toast.makeText(context, R.string.msg_unknown_error, Toast.LENGTH_LONG).show();

                            }

                            // Favourites are switched on and off through the same album filter
                            // under the name Favourites.
                            Boolean isFavouritesEnabled = AppSettings.AlbumFilter.isAlbumEnabled("Favourites");

                            // check if no album is selected and favourites is also not enabled
                            if (tempalbum.size() == 0 && !isFavouritesEnabled) {

                                // No next update is scheduled when there is nothing to choose
                                // from.
                                if (tempalbum.size() == 0) {
                                    Toast.makeText(context, AppController.getAppContext().getResources().getString(R.string.select_source), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                // There is one extra slot when favourites are enabled: 3 albums
                                // and favourites give 4.
                                int choiceCount = tempalbum.size() + (isFavouritesEnabled ? 1 : 0);

                                List<WallpaperItem> favList;

                                // Read even on the album path, because an empty list sends a
                                // favourites pick to an album.
                                favList = AppSettings.FavouriteStore.getFavourites();

                                Random random = new Random();
                                // albumselect is in [0, choiceCount). When favourites are enabled, 0 stands
                                // for the favourites path and values from 1 up are shifted down by
                                // one to index albums. With favourites and 3 albums, 0 means
                                // favourites, 1 means album 0 and 3 means album 2. Empty
                                // favourites give way to an album drawn anew when one is enabled.
                                int albumselect = random.nextInt(choiceCount);

                                if (!isFavouritesEnabled || (favList.size() == 0 && tempalbum.size() > 0) || albumselect != 0) {

                                    if (isFavouritesEnabled) {
                                        // A 0 here only happens with an empty favourites list, so
                                        // an album index is drawn from all enabled albums instead.
                                        albumselect = (albumselect > 0) ? albumselect - 1 : random.nextInt(tempalbum.size());
                                    }

                                    // With favourites enabled, albumselect is at least 0 after the
                                    // shift or the new draw.
                                    String albumId = tempalbum.get(albumselect).id;

                                    AppController.getInstance().getSettings();
                                    String albumsUrl = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_/albumid/_ALBUM_ID_?alt=json";
                                    // Both placeholders are replaced: first the user name, then
                                    // the chosen album id.
                                    String requestUrl = albumsUrl.replace("_PICASA_USER_", AppSettings.getPicasaUser()).replace("_ALBUM_ID_", albumId);

                                    // Publishing is on and the URL is not direct, so loadWallpaper
                                    // fetches the feed and uses the album to build the title.
                                    loadWallpaper(context, requestUrl, tempalbum.get(albumselect), albumWallpapers, true, false, 0);

                                } else {                                    
                                	// With favourites enabled and no enabled albums, j is 1 and
                                	// this branch is always taken.
                                	if (favList.size() == 0) {

                                        // As when there are no sources, no next update is
                                        // scheduled here.
                                        Toast.makeText(context, AppController.getAppContext().getResources().getString(R.string.add_favs_walls), Toast.LENGTH_SHORT).show();

                                    } else {
                                        
										int randomIndex = 0;
										// With a single favourite the index stays 0.
										if (favList.size() > 1)
											randomIndex = random	                                	
													.nextInt(favList.size());

                                      // The full URL is passed only for logging; the item itself
                                      // is taken from favList at randomIndex.
                                      loadWallpaper(context, favList.get(randomIndex).fullUrl, null, favList, true, true, randomIndex);
                                    }
                                }

                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(context, "Oops! Connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
                    // The next rotation is still scheduled, so a failed fetch does not end it.
                    updateInterval = AppSettings.RotationTimer.getInterval();
                    scheduleUpdate(System.currentTimeMillis() + updateInterval);
                }
            });

            // Volley's policy arguments: a 500,000 ms timeout, no retries and a backoff multiplier
            // of 1.
            getAlbumsRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1f));
            getAlbumsRequest.setCacheEntry(null);
            // The shared queue first cancels any pending request with the same tag.
            AppController.getInstance().addToRequestQueue(getAlbumsRequest);


        } catch (Exception ex) {

            // Covers exceptions thrown while building or queueing the request; no update is
            // scheduled from here.
            Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(ex);

            if (AppConfig.isDebug) ex.printStackTrace();
        }
    }

    /**
     * Publishes one wallpaper and schedules the next update. With isDirectURL it takes wallpaper
     * at randomIndex and publishes at once. Otherwise it fetches requestUrl as an album feed,
     * builds currentWallpaper from a random entry, and publishes and schedules only when isPublish
     * is true. album is read only on the feed path.
     */
    public final void loadWallpaper(final Context context, String requestUrl, final Album album, final List<WallpaperItem> wallpaper, final Boolean isPublish,
                              final Boolean isDirectURL, final int randomIndex) {

        // Final so the response listener can draw the photo index from it.
        final Random random = new Random();

        if (isDirectURL) {

            // currentIndex is not changed on this path.
            currentWallpaper = wallpaper.get(randomIndex);
            Log.e("WAS", "In DirectURL: TRUE and setting full resolution=" + requestUrl);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // Publishing needs Wi-Fi, or mobile data when RotationTimer allows it; the next update
            // below is scheduled either way.
            if (wifi.isConnected() || (AppSettings.RotationTimer.isMobileDataAllowed() && mobile.isConnected())) {
                publishArtwork(new Artwork.Builder()
                        .imageUri(Uri.parse(currentWallpaper.imageUrl))
                        .title(currentWallpaper.title)
                        .byline("Favourites: Wallpaper " + (randomIndex + 1))
                        .viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(currentWallpaper.imageUrl)))
                        .build());
                
                // The suffix is added after publishing, so only the saved item carries it.
                currentWallpaper.title = currentWallpaper.title + " Wallpaper " + (currentIndex + 1);

                AppSettings.WallpaperStore.save(currentWallpaper);
            }
            updateInterval = AppSettings.RotationTimer.getInterval();
            scheduleUpdate(System.currentTimeMillis() + updateInterval);

        } else {
        	
            try {

                JsonObjectRequest getWallpaperRequest = new JsonObjectRequest(
                        requestUrl, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray entries = response.getJSONObject("feed").getJSONArray("entry");

                            // The index is drawn from 1 to length-1, so entry 0 is picked only
                            // when it is the album's one photo. For 10 entries the range is 1 to 9.
                            WalloidArtSource.currentIndex = entries.length() > 1 ? random.nextInt(entries.length() - 1) + 1 : 0;

                            // For an empty feed the index is 0 and get throws JSONException, which
                            // goes to the catch.
                            JSONObject entry = (JSONObject) entries.get(currentIndex);
                            JSONArray media = entry.getJSONObject("media$group").getJSONArray("media$content");
                            // With no media content, currentWallpaper is left as it was.
                            if (media.length() > 0) {

                                JSONObject imageUrl = (JSONObject) media.get(0);
                                final String imageUrlValue = imageUrl.getString("url");
                                /** fullUrl */
                                String id = entry.getJSONObject("id").getString("$t");
                                // The full-size URL is the entry id with the imgmax=d parameter
                                // appended.
                                String fullUrl = id + "&imgmax=d";
                                /** Image height and width sa given by the server*/
                                int imageWidth = imageUrl.getInt("width");
                                int imageHeight = imageUrl.getInt("height");
                                /** Image height and width sa given by the server*/
                                String actualHeight = entry.getJSONObject("gphoto$height").getString("$t");
                                String actualWidth = entry.getJSONObject("gphoto$width").getString("$t");
                                currentWallpaper = new WallpaperItem(fullUrl, imageUrlValue, actualWidth, actualHeight, AlbumNameParser.parse(album, currentIndex, true, true), album, imageUrlValue);
                            }
                        } catch (JSONException e) {

                            Crashlytics.getInstance().core.logException(e);

                            if (AppConfig.isDebug) e.printStackTrace();

                            Toast.makeText(context, context.getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();

                        } finally {
                            // The finally block runs after a JSON error too, so the previous
                            // currentWallpaper may be published, and the next update is still
                            // scheduled.
                            if (isPublish) {
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                                NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                                if (wifi.isConnected() || (AppSettings.RotationTimer.isMobileDataAllowed() && mobile.isConnected())) {

                                    publishArtwork(new Artwork.Builder()
                                            .imageUri(Uri.parse(currentWallpaper.imageUrl))
                                            .title(currentWallpaper.title)
                                            .byline("Wallpaper " + (currentIndex + 1))
                                            .viewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(currentWallpaper.imageUrl)))
                                            .build());
                                    
                                    // Same suffix as on the favourites path, added after
                                    // publishing.
                                    currentWallpaper.title = currentWallpaper.title + " Wallpaper " + (currentIndex + 1);
                                    
                                    AppSettings.WallpaperStore.save(currentWallpaper);
                                }
                                updateInterval = AppSettings.RotationTimer.getInterval();
                                scheduleUpdate(System.currentTimeMillis() + updateInterval);
                            }
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppSettings.logError(error);
                        // As after a response, the next rotation is scheduled.
                        if (isPublish) {
                            updateInterval = AppSettings.RotationTimer.getInterval();
                            scheduleUpdate(System.currentTimeMillis() + updateInterval);
                        }
                    }
                });

                // The cached copy is removed and the new response is not cached, so each load goes
                // to the network.
                if (requestUrl != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(requestUrl);
                }

                getWallpaperRequest.setShouldCache(false);
                // Any other pending request with the shared tag is cancelled before this one is
                // queued.
                AppController.getInstance().addToRequestQueue(getWallpaperRequest);

            } catch (Exception ex) {

                Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
                Crashlytics.getInstance().core.logException(ex);

                if (AppConfig.isDebug) ex.printStackTrace();
            }
        }

    }

}
