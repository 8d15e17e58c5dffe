/*
 * Keeps the app's state in one private SharedPreferences file: category lists and wallpaper
 * histories are stored as Gson JSON arrays, while flags and counters are stored as plain booleans,
 * ints and strings. Each PrefManager constructor loads that file into the static pref field, and
 * the nested static PrefUtils reads and writes through the same pref and the shared static editor,
 * so a PrefManager must be built before any PrefUtils preference call. The class also resolves the
 * gallery, thumbnail and cache folders on external storage, and deletes and copies files. It
 * launches store pages and wallpaper chooser intents, shows Volley error toasts, sends analytics
 * events, and offers small HTTP string helpers.
 */
package app.prefs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsPinningInfoProvider;
import com.daimajia.slider.library.SliderLayout;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Protocol;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import app.config.AppConstants;

import io.fabric.sdk.android.services.common.DelayedShutdownHook;
import io.fabric.sdk.android.services.common.NamedThreadFactory;
import io.fabric.sdk.android.services.network.PinningTrustManager;
import io.fabric.sdk.android.services.network.SystemKeyStore;

import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

@SuppressWarnings("ALL")
public class PrefManager {

    // Shared pref file name
    private static final String PREF_NAME = "Walloid";
    /**
     * Null until the first PrefManager is constructed; every constructor assigns it again, and
     * instance and static methods alike read it, so PrefUtils preference calls made before any
     * construction fail on a null reference.
     */
    public static SharedPreferences pref;

    /**
     * One editor is shared across the process. Every writer replaces it with pref.edit() before
     * writing.
     */
    public static SharedPreferences.Editor editor;

    // google username
    private static final String KEY_GOOGLE_USERNAME = "google_username";

    // gallery folder name
    private static final String KEY_GALLERY_NAME = "gallery_name";

    // Current Showing category
    private static final String KEY_CURRENT_ALBUM = "CURRENT_ALBUM";

    // Albums
    public static final String KEY_ALBUMS = "albums";

    /**
     * Holds a Gson JSON array of Category objects, written by saveCustomRomAlbums and read back
     * sorted by getCustomRomAlbums.
     */
    private static final String KEY_CUSTOM_ROM_ALBUMS = "CUSTOM_ROM_ALBUMS";

    /**
     * Holds a Gson JSON array of Category objects, written by saveStockRomAlbums and read back
     * sorted by getStockRomAlbums.
     */
    private static final String KEY_STOCK_ROM_ALBUMS = "STOCK_ROM_ALBUMS";

    /**
     * Holds a Gson JSON array of Category objects, written by saveMaterialWalls and read back
     * sorted by getMaterialWalls.
     */
    private static final String KEY_MATERIAL_WALLS = "MATERIAL_WALLS";

    // Constructor
    public PrefManager(Context context) {
        this.context = context;
        // PRIVATE_MODE is declared below this constructor, but field initializers run before the
        // constructor body, so the mode value is already set when it is read here.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
    }

    // Context, mode
    public Context context;
    /**
     * Passed to getSharedPreferences; MODE_PRIVATE keeps the file readable only by this app's user
     * ID.
     */
    public int PRIVATE_MODE = Context.MODE_PRIVATE;

    // save current album which is shown in recyclerview
    public void saveCurrentAlbum(Category currentAlbum) {
        // A fresh editor comes from pref each time, so edits started by another method are not
        // mixed into this write.
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(currentAlbum);
        editor.putString(KEY_CURRENT_ALBUM, json);
        // apply updates the in-memory value at once and writes to disk in the background, unlike
        // the blocking commit used by saveAlbums.
        editor.apply();
    }

    // save albums
    public void saveAlbums(List<Category> albums) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(albums);
        editor.putString(KEY_ALBUMS, json);
        // commit blocks until the write finishes, so a getAlbums call made right after this sees
        // the new list.
        editor.commit();
    }

    // retrieve all saved albums
    public List<Category> getAlbums() {
        // Read from getAlbums: a missing key returns null instead of an empty list, so callers
        // must tell "never saved" apart from "saved empty".
        List<Category> albums = new ArrayList<>();
        if (pref.contains(KEY_ALBUMS)) {
            String jsonAlbums = pref.getString(KEY_ALBUMS,
                null);
            Gson gson = new Gson();
            Category[] albumItems = gson.fromJson(jsonAlbums, Category[].class);
            // Arrays.asList gives a fixed-size view over the parsed array; the copy on the next
            // line turns it into a resizable ArrayList that callers can change.
            albums = Arrays.asList(albumItems);
            albums = new ArrayList<>(albums);
            // Sorts in place with CategoryNameComparator, which receives this manager; the stored
            // JSON keeps its original order.
            Collections.sort(albums, new CategoryNameComparator(this));
        } else
        {
            return null;
        }
        return albums;
    }

    public File getWallFile(String wallName) {
        // A second PrefManager is built only to read the gallery name; constructing it also
        // assigns the shared static pref again.
        PrefManager pref = new PrefManager(context);
        File dir = new File(Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES), pref.getGalleryName() + "/" + wallName);
        return dir;
    }

    // retrieve all saved custom rom albums
    public List<Category> getCustomRomAlbums() {
        List<Category> custom_rom_albums = new ArrayList<>();
        // Same pattern as getAlbums: returns null when the key was never written, otherwise a
        // sorted, resizable copy.
        if (pref.contains(KEY_CUSTOM_ROM_ALBUMS)) {
            String jsonCustomRomAlbums = pref.getString(KEY_CUSTOM_ROM_ALBUMS,
                null);
            Gson gson = new Gson();
            Category[] customRomAlbumItems = gson.fromJson(jsonCustomRomAlbums, Category[].class);
            custom_rom_albums = Arrays.asList(customRomAlbumItems);
            custom_rom_albums = new ArrayList<>(custom_rom_albums);
            // CustomRomAlbumComparator receives this manager and sorts the copy; the stored JSON
            // order is left as it was.
            Collections.sort(custom_rom_albums, new CustomRomAlbumComparator(this));
        } else
        {
            return null;
        }
        return custom_rom_albums;
    }

    public void saveStockRomAlbums(List<Category> stockRomAlbums) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(stockRomAlbums);
        editor.putString(KEY_STOCK_ROM_ALBUMS, json);
        // Written with apply, so the disk write finishes in the background after this method
        // returns.
        editor.apply();
    }

    public File getGalleryDir()
    {
        // gallery folder inside the public pictures directory
        PrefManager prefManager = new PrefManager(context);
        // Pictures/<gallery name>; the folder is not created here. getWallpaperCount creates it
        // when it is missing.
        File dir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            prefManager.getGalleryName());
        return dir;
    }

    // get gallery folder name
    public String getGalleryName() {
        // Falls back to "Walloid" when no name was saved, so every gallery path resolves even on
        // first run.
        return pref.getString(KEY_GALLERY_NAME, "Walloid");
    }

    public String getGoogleUsername()
    {
        // Returns the literal default when no username has been stored.
        return pref.getString(KEY_GOOGLE_USERNAME, "100000000000000000001");
    }

    public List<Category> getMaterialWalls() {
        List<Category> material_walls = new ArrayList<>();
        // Returns null when the key is missing; otherwise the parsed list is copied and sorted
        // with MaterialWallComparator.
        if (pref.contains(KEY_MATERIAL_WALLS)) {
            String jsonMaterialWalls = pref.getString(KEY_MATERIAL_WALLS,
                null);
            Gson gson = new Gson();
            Category[] materialWallItems = gson.fromJson(jsonMaterialWalls, Category[].class);
            material_walls = Arrays.asList(materialWallItems);
            material_walls = new ArrayList<>(material_walls);
            Collections.sort(material_walls, new MaterialWallComparator(this));
        } else
        {
            return null;
        }
        return material_walls;
    }

    public File getSetWallCacheDir()
    {
        PrefManager prefManager = new PrefManager(context);
        // Unlike the other caches, this folder lives in the public Pictures gallery folder and not
        // in the app's external cache dir; the leading dot hides it from most file browsers.
        File dir = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            prefManager.getGalleryName() + "/.SetWallCache");
        return dir;
    }

    // retrieve all saved stock rom albums
    public List<Category> getStockRomAlbums() {
        List<Category> stock_rom_albums = new ArrayList<>();
        // Returns null when the key is missing; otherwise the parsed list is copied and sorted
        // with StockRomAlbumComparator.
        if (pref.contains(KEY_STOCK_ROM_ALBUMS)) {
            String jsonStockRomAlbums = pref.getString(KEY_STOCK_ROM_ALBUMS,
                    null);
            Gson gson = new Gson();
            Category[] stockRomAlbums = gson.fromJson(jsonStockRomAlbums, Category[].class);
            stock_rom_albums = Arrays.asList(stockRomAlbums);
            stock_rom_albums = new ArrayList<>(stock_rom_albums);
            Collections.sort(stock_rom_albums, new StockRomAlbumComparator(this));
        } else {
            return null;
        }
        return stock_rom_albums;
	}
	
    // check if network is connected
    public boolean isNetworkConnected() {
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; the null check turns that
        // into false.
        NetworkInfo ni = conMgr.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a link that is still being set up as connected.
        return ni != null && ni.isConnectedOrConnecting();
    }

    // open the free app's store page
    public void openFreeAppPage()
    {
        final String appPackageName = "com.example.walloid";

        //Try Google play
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName));
        // Stays false unless the loop finds and launches the Play Store activity; it decides
        // whether the browser fallback runs.
        boolean marketFound = false;

        //find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
            .queryIntentActivities(intent, 0);
        // Only the first resolved activity whose package is the Play Store is used; the loop
        // breaks after launching it.
        for (ResolveInfo otherApp: otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                .equals("com.android.vending"))
            {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                    otherAppActivity.applicationInfo.packageName,
                    otherAppActivity.name
                );
                // open in a new task, resetting it if needed
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        //if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + appPackageName));
            // NEW_TASK is required because context may not be an Activity, and starting an
            // activity from a non-Activity context needs it.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }

    }

    // open the paid app's store page
    public void openPaidAppPage()
    {
        // Same flow as openFreeAppPage, for the paid package: the Play Store app when found, else
        // the web store page.
        final String appPackageName = "com.example.walloidpro";

        //Try Google play
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName));
        // Set only when the Play Store activity is launched; otherwise the browser fallback below
        // runs.
        boolean marketFound = false;

        //find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
            .queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp: otherApps) {
            //look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                .equals("com.android.vending"))
            {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                    otherAppActivity.applicationInfo.packageName,
                    otherAppActivity.name
                );
                // open in a new task, resetting it if needed
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                // Launches only the matched Play Store activity; RESET_TASK_IF_NEEDED brings an
                // existing Play task to its root state.
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        //if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id="+appPackageName));
            // NEW_TASK lets the browser start from a non-Activity context.
            webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(webIntent);
        }

    }

    /**
     * Shows a toast describing the network error.
     * */
    public static void showErrorToast(VolleyError error) {
        // Used when no branch below matches, when the error is a ParseError or ServerError, or
        // when the checks throw.
        String ExceptionMessage = "Damn! Error Occurred. \n If problem persists, please re-install this app.";
        try {
            // This status check runs first and reads error.networkResponse. When that is null, the
            // exception goes to the catch, the default text is kept, and the type branches are
            // reached only for errors that carry a response. A 402 status takes precedence over
            // the error's type.
            if (error.networkResponse.statusCode == 402) {
               ExceptionMessage = "Server maintenance in progress. Please try again in an hour.";
            } else if (error instanceof TimeoutError) {
               ExceptionMessage = "Oops! Connection timed out. Please try again later";
            } else if (error instanceof NoConnectionError) {
               ExceptionMessage = "Oops! Please check your internet connection";
            } else if (error instanceof NetworkError) {
               ExceptionMessage = "Oops! Internet connection error. Please try again later";
            } else if (error instanceof ParseError || error instanceof ServerError) {
               // keep the default message
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Uses the application context, so the toast can be shown from request callbacks that have
        // no Activity at hand.
        Toast toast = Toast.makeText(AppController.appContext, ExceptionMessage, Toast.LENGTH_LONG);
        // Looks up the toast's standard message TextView to center multi-line text; the null check
        // keeps this working when the default view has no such child.
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if( v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    // get cache file
    public File getCacheFile(String folderName)
    {
        // With E the external cache dir and G the saved gallery name (".thumbnailCache" if none
        // saved), null gives E/G and any other folder gives E/G/folder. ".SetWallCache" in any
        // letter case takes the separate branch below, which gives the set-wall cache folder
        // inside the gallery folder (getSetWallCacheDir).
        new PrefManager(context);

        // The constructor call above only assigns the static pref again; the paths below read the
        // gallery name from it.
        if ( folderName == null )
        {
            return new File(context.getExternalCacheDir() + "/" + pref.getString(
                KEY_GALLERY_NAME, ".thumbnailCache"));
        } else if (folderName
            .equalsIgnoreCase(".SetWallCache"))
        {
           return getSetWallCacheDir();
        } else {
            // For example, with no saved name and folderName "thumbs", the result is <external
            // cache>/.thumbnailCache/thumbs.
            return new File(context.getExternalCacheDir() + "/" + pref.getString(
                    KEY_GALLERY_NAME, ".thumbnailCache")
            +"/" + folderName);
        }
    }

    /**
     * Returns the number of entries in the gallery folder. When the folder is missing, it creates
     * the folder and returns 0.
     */
    public int getWallpaperCount() {
        List<File> files = new ArrayList<>();

        // A one-element array holding the mkdir result; it starts true, so the listing branch runs
        // whenever the folder already exists.
        Boolean[] permissions = {true};

        files = new ArrayList<>();

        new PrefManager(context);
        File galleryDir = getGalleryDir();
        if (!galleryDir.exists()) {
            // The mkdir result is stored, but the method returns 0 either way, because a newly
            // created folder has nothing in it yet.
            permissions[0] = galleryDir.mkdir();
            return 0;
        } else if (permissions[0] != null && permissions[0] == true) {
            try {
                // Lists the folder through the session manager's own getGalleryDir. If listFiles
                // returns null, Arrays.asList throws, the catch logs the exception, and the count
                // falls back to the empty list, giving 0.
                files = Arrays.asList(AppController.getInstance().getSessionManager().getGalleryDir().listFiles());
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if (AppConstants.DEBUG_LOGGING) {
                    e.printStackTrace();
                }
            }
        }
        if (files == null) return 0;
        // Counts every entry, subfolders included, such as a .SetWallCache folder when one exists
        // there.
        return files.size();
    }

    // save custom rom albums
    public void saveCustomRomAlbums(List<Category> customRomAlbums) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(customRomAlbums);
        editor.putString(KEY_CUSTOM_ROM_ALBUMS, json);
        // commit writes synchronously, so getCustomRomAlbums sees this list as soon as the call
        // returns.
        editor.commit();
    }

    public void saveMaterialWalls(List<Category> materialWalls) {
        editor = pref.edit();
        Gson gson = new Gson();
        String json = gson.toJson(materialWalls);
        editor.putString(KEY_MATERIAL_WALLS, json);
        // Written synchronously with commit, so getMaterialWalls reads it back right away.
        editor.commit();
    }

    /**
     * Unlike getGalleryDir, both paths here sit at the root of external storage and not under
     * Pictures.
     */
    public File getThumbnailDir(boolean using_custom_screen)
    {
        PrefManager prefManager = new PrefManager(context);
        File dir;
        if ( using_custom_screen ) {
            // The custom-screen path is fixed and does not follow the saved gallery name.
            dir = new File(Environment.getExternalStorageDirectory(),
                "Walloid/.thumbnails");
        } else
        {
            dir = new File(Environment.getExternalStorageDirectory(),
                    prefManager.getGalleryName());
        }

        return dir;

    }

    // drop the thumbnail cache so the grids load their thumbnails again
    public void refreshThumbnail() {
        // Deletes <external cache>/<gallery name> with everything in it; the set-wall cache in
        // Pictures is not touched.
        deleteRecursive(getCacheFile(null));
    }

    // store the cracked state and send the user to the pro app's store page
    public void handleCrackedPro() {
        // The flag is committed synchronously before the store page opens, so it is already saved
        // if the app is left or killed afterwards.
        editor = pref.edit();
        editor.putBoolean(AppConstants.CRACK_KEY, true);
        editor.commit();
        openPaidAppPage();
    }

    public void clearCache()
    {
        new PrefManager(context);
        // Clears both cache locations: the thumbnail cache under the external cache dir, and the
        // .SetWallCache folder inside the Pictures gallery folder that getCacheFile maps that name
        // to.
        deleteRecursive(AppController.getInstance().getSessionManager().getCacheFile(null));
        deleteRecursive(AppController.getInstance().getSessionManager().getCacheFile(
            ".SetWallCache"));
    }
	
    // delete a file or a folder with all its content
    public void deleteRecursive(File path) {
        // A null path is ignored, so results from getCacheFile can be passed straight in.
        if ( path != null )
        {
            boolean is_deleted = true;
            // Children are deleted first, because File.delete cannot remove a directory that still
            // has content; the null check covers folders that cannot be listed.
            if (path.isDirectory() && path.listFiles() != null)
                for (File child : path.listFiles())
                    deleteRecursive(child);
            // The result of delete is not reported, so items that fail to delete are left behind
            // without any signal to the caller.
            is_deleted = is_deleted && path.delete();
        }
    }

    // method to delete all saved files in gallery
    public void clearGallery() {
        String[] children;
        boolean is_deleted = true;
        File dir = getGalleryDir();

        // Deletes only the direct entries of the gallery folder; File.delete leaves any subfolder
        // that still has content, and the gallery folder itself is kept.
        if (dir.isDirectory()) {
            children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
    }
	
	// open system set wallpaper chooser
    public void openSetWallpaperChooser(Uri uri, String fileName, String fileExtension)
    {
        PrefUtils.logDebug("PrefManager", fileExtension);

        // getMimeTypeFromExtension expects the extension without a dot, such as "jpg", and returns
        // null for extensions it does not know.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        // setDataAndType on the next line replaces this type with the looked-up MIME type.
        intent.setType("image/*");
        intent.setDataAndType(uri, mime);
        intent.putExtra("mimeType", mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the URI without holding storage permission itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent openInChooser = Intent.createChooser(intent, "Set Wallpaper: " + fileName);
        // The chooser is started from the application context, which needs NEW_TASK on the chooser
        // intent as well.
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        AppController.appContext.startActivity(openInChooser);
    }

    // open system edit wallpaper chooser
    public void openEditWallpaperChooser(Uri uri, String fileName, String fileExtension)
    {
        PrefUtils.logDebug("PrefManager", fileExtension);

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        // Same flow as openSetWallpaperChooser, but with ACTION_EDIT and with no StrictMode
        // change.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("image/*");
        intent.setDataAndType(uri, mime);
        intent.putExtra("mimeType", mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent openInChooser = Intent.createChooser(intent, "Edit Wallpaper: " + fileName);
        openInChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.appContext.startActivity(openInChooser);
    }

    public void deleteFile(File file)
    {
        // Shows a toast only when the file existed; a missing file produces no message at all.
        if(file.exists()){
            if(file.delete()){
                Toast.makeText(context, R.string.wall_del_pos_res, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, R.string.wall_del_neg_res, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void copyRecursive(File source, File target) throws IOException {
        if (source.isDirectory()) {
            // mkdir creates one level only, so the parent of target must already exist.
            if (!target.exists())
                target.mkdir();

            String[] children = source.list();
            // The loop bound comes from a second listing, listFiles, while the names come from
            // list(); both describe the same folder.
            for (int i = 0; i < source.listFiles().length; i++) {
                copyRecursive(new File(source, children[i]),
                        new File(target, children[i]));
            }
        } else {
            FileInputStream in = new FileInputStream(source);
            // FileOutputStream truncates an existing target file before the copy starts.
            FileOutputStream out = new FileOutputStream(target);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, and the loop stops on any value that is
            // not positive.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
        }
    }

    // drop wallpapers without a height from the list
    public static ArrayList<Wallpaper> removeInvalidWallpapers(List<Wallpaper> wallpapers)
    {
        // Removes entries in place, so the caller's list changes as well as the returned one.
        try {
            for ( int i = 0; i < wallpapers.size(); i++ )
            {
                if ( wallpapers.get(i).getHeight() == null )
                {
                    wallpapers.remove(i);
                    // Steps back after a removal so the element that shifted into slot i is
                    // checked next. For [A, B(no height), C], removing B moves C to index 1, and
                    // the decrement makes the loop check index 1 again.
                    i--;
                }
            }
            // The cast succeeds for ArrayList arguments; any other List type throws, which goes to
            // the catch and makes the method return null.
            return (ArrayList<Wallpaper>) wallpapers;
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Static helpers; the preference methods in here use the outer class's static pref and editor,
     * which a PrefManager constructor must have set first.
     */
    public static class PrefUtils
{
    
    // preview width: full width minus a 56dp margin on portrait phones, else 320dp
    public static int getPreviewWidth(Resources resources) {
        // Portrait phones, meaning a smallest width under 600dp that is not in landscape, get the
        // screen width minus a 56dp margin. For example, 1080px at density 3 gives 1080 - 168 =
        // 912px, while a tablet at density 2 gets 320 × 2 = 640px.
        if (resources.getConfiguration().smallestScreenWidthDp < 600
            && resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            return (int) (resources.getDisplayMetrics().widthPixels - resources.getDisplayMetrics().density * 56.0F);
        }
        return (int) (resources.getDisplayMetrics().density * 320.0F);
    }
        public static final ThreadFactory getNamedThreadFactory(final String str)
        {
            // Each returned factory has its own counter starting at 1, shared by the threads it
            // creates.
            return new NamedThreadFactory(str,new AtomicLong(1));
        }
    
    public static void logDebug(String logTag, String message) {
        // All three log helpers print only when AppConstants.SHOW_DEBUG_INFO is set; otherwise the
        // message is dropped.
        if (AppConstants.SHOW_DEBUG_INFO) {
            Log.d(logTag, message);
        }
    }

    public static void logInfo(String logTag, String message) {
        if (AppConstants.SHOW_DEBUG_INFO) {
            Log.i(logTag, message);
        }
    }

    // The widget and Muzei histories are kept in the format they always had
    public static void migrateWidgetHistory() {
    }

    public static void migratePribevanHistory() {
    }

    public static void logError(String logTag, String message) {
        if (AppConstants.SHOW_DEBUG_INFO) {
            Log.e(logTag, message);
        }
    }

    public static void setSlashStatus(Boolean x)
    {
        editor = pref.edit();
        editor.putBoolean("SLASH_STATUS", x);
        // Stored synchronously under "SLASH_STATUS".
        editor.commit();
    }

    @SuppressWarnings("unchecked")
    public static void addSetWallHistory(Wallpaper wallpaper) {
        ArrayList<Wallpaper> getHistory;
        try
        {
            // Both this list and the one that indexOfSetWallHistory reads go through
            // removeInvalidWallpapers, so the index found there matches a position in this list.
            getHistory = getSetWallHistory();
            if ( getHistory == null ) getHistory = new ArrayList<>();
            if ( indexOfSetWallHistory(wallpaper) != -1 )
            {
                // Moves an existing entry to the front instead of duplicating it: adding Y to [X,
                // Y, Z] gives [Y, X, Z]. Entries count as equal when their photo JSON is equal.
                getHistory.remove(indexOfSetWallHistory(wallpaper));
            }
            getHistory.add(0, wallpaper);
            editor = pref.edit();
            Gson gson = new Gson();
            editor.putString("Set Wall History List", gson.toJson(getHistory));
            editor.commit();
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            // On any failure, nothing is saved; the exception is logged to Crashlytics and a
            // generic error toast is shown.
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    public static int getWidgetSelectionCount()
    {
        try {
            List<String> widgetSelection = getWidgetSelection();
            // A missing key means no selection, which counts as 0.
            if ( widgetSelection == null )
            {
                return 0;
            }
            return widgetSelection.size();
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public static void addWidgetSelection(String wallpaperName) {
        ArrayList<String> getList;
        try
        {
            getList = getWidgetSelection();
            if ( getList == null ) getList = new ArrayList<>();
            // Each name is added once, at the front; adding a name that is already present leaves
            // the order unchanged, but the list is still written back.
            if ( ! containsWidgetSelection(wallpaperName))
            {
                getList.add(0, wallpaperName);
            }
            editor = pref.edit();
            Gson gson = new Gson();
            editor.putString("WIDGET_SELECTION", gson.toJson(getList));
            editor.commit();
        } catch (Exception e)
       {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
       }
    }

    @SuppressWarnings("unchecked")
    public static void removeWidgetSelection(String wallpaperName) {
        ArrayList<String> getList;
        try
        {
            getList = getWidgetSelection();
            if ( getList == null ) getList = new ArrayList<>();
            // The int index selects List.remove(int), which removes the first match by position.
            if ( indexOfWidgetSelection(wallpaperName) != -1 ) getList.remove(indexOfWidgetSelection(wallpaperName));
            // Runs even when nothing was removed; when no selection existed, this stores an empty
            // JSON array, after which getWidgetSelection returns an empty list instead of null.
            editor = pref.edit();
            Gson gson = new Gson();
            editor.putString("WIDGET_SELECTION", gson.toJson(getList));
            editor.commit();

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isBodyOrDeleteMethod(String method) {
        // The comparison is case-sensitive, so "delete" does not match; a null method throws
        // NullPointerException.
        return hasRequestBody(method) || method.equals("DELETE");
    }

    public static void saveWidgetSelection(ArrayList list)
    {
        ArrayList<String> getList;
        try
        {
            getList = getWidgetSelection();
            if ( getList == null ) getList = new ArrayList<>();
            editor = pref.edit();
            Gson gson = new Gson();
            // Stores the given list as it is, replacing the whole selection; order and duplicates
            // are kept exactly.
            editor.putString("WIDGET_SELECTION", gson.toJson(list));
            editor.commit();

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    public static void toggleAutoCycle(SliderLayout sliderShow)
    {
        // The stored flag, not the slider's own state, decides the direction; with nothing stored,
        // the first toggle starts auto-cycling.
        if ( isAutoCycleEnabled() )
        {
            sliderShow.stopAutoCycle();
        } else
        {
            sliderShow.startAutoCycle();
        }
        editor = pref.edit();
        editor.putBoolean("autocycle",
            !isAutoCycleEnabled());
        editor.commit();

    }

    // check auto cycle enabled
    public static Boolean isAutoCycleEnabled()
    {
        // Defaults to false when the key has never been written.
        return pref.getBoolean("autocycle", false);
    }

    public static int getThumbnailQuality()
    {
        if ( pref.contains("Thumbnail Quality For Picasa") )
        {
            // The value is stored as a string; text that is not numeric makes parseInt throw
            // NumberFormatException to the caller.
            return Integer.parseInt(pref.getString("Thumbnail Quality For Picasa", null));
        }
        // Used when no quality has been stored.
        return 3;
    }

    public static ArrayList<String> getWidgetSelection()
    {
        try {
            // Returns null both when the key is missing and when parsing fails; parse failures
            // also log to Crashlytics and show an error toast.
            if ( pref.contains("WIDGET_SELECTION") )
            {
                String jsonWidgetSelection;
                jsonWidgetSelection = pref.getString("WIDGET_SELECTION", null);
                if ( jsonWidgetSelection != null ) {
                    Gson gson = new Gson();
                    String[] widget_selection = gson.fromJson(jsonWidgetSelection, String[].class);
                    List<String> widget_selection_list = Arrays.asList(widget_selection);
                    // The copy gives a resizable ArrayList, so callers can add and remove entries
                    // before writing it back.
                    return new ArrayList<>(widget_selection_list);
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static void recycleBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Only BitmapDrawable instances are affected; after recycle, the drawable must not be
            // drawn again.
            bitmap.recycle();
        }
    }

    public static int getWidgetClickCount() {
        // Defaults to 0 when no count has been stored.
        return pref.getInt("Widget Click Count", 0);
    }

    public static void resetWidgetClickCount() {
        editor = pref.edit();
        editor.putInt("Widget Click Count", 0);
        editor.commit();
    }

    public static void incrementWidgetClickCount() {
        editor = pref.edit();
        int widget_click_count = getWidgetClickCount();
        // Read-modify-write on the stored count: a stored value of 4 becomes 5.
        editor.putInt("Widget Click Count", widget_click_count + 1);
        editor.commit();
    }

    public static int getWidgetHistoryCount()
    {
        try {
            // A missing or unreadable history counts as 0.
            List<Wallpaper> widgetHistory = getWidgetHistory();
            if ( widgetHistory == null )
            {
                return 0;
            }
            return widgetHistory.size();
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    public static int indexOfSetWallHistory(Wallpaper wallpaper)
    {
        ArrayList<Wallpaper> getHistory;
        try {
            getHistory = getSetWallHistory();
            if ( getHistory == null )
            {
                return -1;
            }

            int count = getHistory.size();
            for ( int i = 0; i < count; i++ )
            {
                // Matches on getPhotoJson equality and returns the first hit; a null photo JSON
                // throws, which goes to the catch and returns -1.
                if ( getHistory.get(i).getPhotoJson().equals(wallpaper.getPhotoJson()))
                {
                    return i;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
            return -1;
        }
        return -1;
    }

    public static Boolean containsWidgetSelection(String widget_selection_name)
    {
        try
        {
            ArrayList<String> getList;
            getList = getWidgetSelection();
            if ( getList == null )
            {
                return false;
            }

            int count = getList.size();
            for ( int i = 0; i < count; i++ )
            {
                // Exact, case-sensitive string match.
                if ( getList.get(i).equals(widget_selection_name))
                {
                    return true;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
            return false;
        }
        return false;
    }

    /**
     * Returns the position of the first exact match in the stored selection, or -1 when there is
     * no match, no selection, or a read error.
     */
    public static int indexOfWidgetSelection(String widget_selection_name)
    {
        try {
            List<String> getList;
            getList = getWidgetSelection();
            if ( getList == null )
            {
                return -1;
            }

            int count = getList.size();
            for ( int i = 0; i < count; i++ )
            {
                if ( getList.get(i).equals(widget_selection_name))
                {
                    return i;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
            return -1;
        }
        return -1;
    }

    public static int indexOfWidgetHistory(Wallpaper wallpaper)
    {
        ArrayList<Wallpaper> getHistory;
        try {
            getHistory = getWidgetHistory();
            if ( getHistory == null )
            {
                return -1;
            }

            int count = getHistory.size();
            for ( int i = 0; i < count; i++ )
            {
                // Compares by photo JSON, as indexOfSetWallHistory does, so the same wallpaper is
                // found whatever its other fields hold.
                if ( getHistory.get(i).getPhotoJson().equals(wallpaper.getPhotoJson()))
                {
                    return i;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
            return -1;
        }
        return -1;
    }


    public static final SSLSocketFactory createSslSocketFactory(CrashlyticsPinningInfoProvider keyStoreProvider) throws KeyManagementException, NoSuchAlgorithmException {
        // Builds a TLS context whose only trust manager is a PinningTrustManager over the
        // provider's key store, so server certificates are checked against that store and its
        // pins.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        SystemKeyStore keyStore = new SystemKeyStore(keyStoreProvider.getKeyStoreStream(), keyStoreProvider.getKeyStorePassword());
        TrustManager[] trustManagers = new TrustManager[]{new PinningTrustManager(keyStore, keyStoreProvider)};
        // The null key managers mean no client certificate is offered; the null SecureRandom
        // selects the default source.
        sslContext.init(null, trustManagers, null);
        return sslContext.getSocketFactory();
    }

    public static void addWidgetHistory(Wallpaper wallpaper) {
        ArrayList<Wallpaper> getHistory;
        try
        {
            getHistory = getWidgetHistory();
            if ( getHistory == null ) getHistory = new ArrayList<>();
            // Same move-to-front rule as addSetWallHistory, but under the widget history key.
            if ( indexOfWidgetHistory(wallpaper) != -1 )
            {
                getHistory.remove(indexOfWidgetHistory(wallpaper));
            }
            getHistory.add(0, wallpaper);
            editor = pref.edit();
            Gson gson = new Gson();
            editor.putString("Widget History List", gson.toJson(getHistory));
            editor.commit();
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean hasRequestBody(String method) {
        // Case-sensitive; DELETE is not in this set, and isBodyOrDeleteMethod adds it.
        return method.equals("POST")
            || method.equals("PUT")
            || method.equals("PATCH");
    }

    public static Boolean isCrackCheckEnabled()
    {
        // Defaults to false when the flag has never been stored.
        return pref.getBoolean("CRACK_CHECK_STATUS", false);
    }

    public static void setCrackCheckStatus(Boolean x)
    {
        editor = pref.edit();
        // Written synchronously, so isCrackCheckEnabled sees the new value right away.
        editor.putBoolean("CRACK_CHECK_STATUS", x);
        editor.commit();
    }

    public static void clearSetWallHistory()
    {
        // Writes only when a history is stored, which avoids an empty commit.
        if ( pref.getString("Set Wall History List", null) != null )
        {
            // Putting null removes the key, and getSetWallHistory then returns null.
            editor = pref.edit();
            editor.putString("Set Wall History List", null);
            editor.commit();
        }
    }

    public static void clearWidgetHistory()
    {
        if ( pref.getString("Widget History List", null) != null )
        {
            // The null value removes the key, so getWidgetHistory then returns null.
            editor = pref.edit();
            editor.putString("Widget History List", null);
            editor.commit();
        }
    }

    public static void clearWidgetSelection()
    {
        try {
            // Unlike the other preference helpers, this one checks pref for null and does nothing
            // when no PrefManager has been constructed.
            if ( pref != null )
            {
                if ( pref.getString("WIDGET_SELECTION", null) != null )
                {
                    // This removes the key; getWidgetSelection then returns null.
                    editor = pref.edit();
                    editor.putString("WIDGET_SELECTION", null);
                    editor.commit();
                }
            }
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
    }

    public static void setAnnouncementStatus(Boolean x)
    {
        editor = pref.edit();
        // Stored synchronously under "ANNOUNCEMENT_STATUS".
        editor.putBoolean("ANNOUNCEMENT_STATUS", x);
        editor.commit();
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        try {
            // Parsing as long allows values above the int range to be clamped: "3000000000" gives
            // Integer.MAX_VALUE and "-5" gives 0. Text that is not a number, a null value, or
            // anything outside the long range throws NumberFormatException and returns
            // defaultValue.
            long result = Long.parseLong(value);
            return result > Integer.MAX_VALUE ? Integer.MAX_VALUE : (result < 0L ? 0 : (int)result);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int skipWhitespace(String input, int pos) {
        while(pos < input.length()) {
            char c = input.charAt(pos);
            // Only space (32) and tab (9) are skipped. For "  a" from position 0, the result is 2;
            // when only whitespace remains, the result is input.length().
            if (c != 32 && c != 9) {
                break;
            }

            ++pos;
        }

        return pos;
    }

    public static int findDelimiter(String input, int pos, String delimitChars) {
        // Returns the index of the first character found in delimitChars, or input.length() if
        // there is none. For "a,b" with "," from position 0, the result is 1.
        while(pos < input.length() && delimitChars.indexOf(input.charAt(pos)) == -1) {
            ++pos;
        }

        return pos;
    }

    public static boolean checkStoragePermission(List<String> permissionsList, String permission, Activity activity) {
        // A missing permission is added to permissionsList, and the rationale flag is returned.
        // Android reports that flag as true after an earlier denial that did not choose "don't ask
        // again".
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        // A permission that is already granted returns true and is not added to the list.
        return true;
    }

    public static void requestStoragePermissions(Activity activity)
    {
        List<String> permissionsList = new ArrayList<>();
        List<String> permissionsNeeded = new ArrayList<>();
        if (!checkStoragePermission(permissionsNeeded, android.Manifest.permission.READ_EXTERNAL_STORAGE, activity))
            permissionsList.add("Read Storage");
        if (!checkStoragePermission(permissionsNeeded, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, activity))
            permissionsList.add("Write Storage");

        // Requests every missing permission in one call; both branches make the same request, and
        // the result arrives in the activity's onRequestPermissionsResult with
        // REQUEST_STORAGE_PERMISSIONS.
        if (permissionsNeeded.size() > 0) {
            if (permissionsList.size() > 0) {
                ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUEST_STORAGE_PERMISSIONS);
            } else {
                ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    REQUEST_STORAGE_PERMISSIONS);
            }
        }

    }

    /**
     * The request code that the activity's permission callback must match.
     */
    public static final int REQUEST_STORAGE_PERMISSIONS = 124;

    public static final void addDelayedShutdownHook(String serviceName, ExecutorService service)
    {
        TimeUnit timeUnit = TimeUnit.SECONDS;
        // This registers a JVM shutdown hook thread named after the service. The hook is built
        // from DelayedShutdownHook with the values 2 and TimeUnit.SECONDS.
        Runtime.getRuntime().addShutdownHook(new Thread(new DelayedShutdownHook(serviceName, service, 2L, timeUnit),
            "Crashlytics Shutdown Hook for " + serviceName));
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Wallpaper> getWidgetHistory() {
        try
        {
            ArrayList<Wallpaper> widget_history = null;
            // Returns null when the key is missing, when the stored value is null, or when parsing
            // fails. Entries without a height are dropped before the list is returned.
            if (pref.contains("Widget History List"))
            {
                String jsonPreviousWidgetHistory = null;
                jsonPreviousWidgetHistory = pref.getString("Widget History List", null);
                if ( jsonPreviousWidgetHistory != null ) {
                    Gson gson = new Gson();
                    Wallpaper[] widget_history_array = gson.fromJson(jsonPreviousWidgetHistory, Wallpaper[].class);
                    widget_history = new ArrayList<>(Arrays.asList(widget_history_array));
                    widget_history = removeInvalidWallpapers(widget_history);
                    return widget_history;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<Wallpaper> getSetWallHistory() {
        try
        {
            // Returns null when the history is missing or cannot be parsed; the list that is
            // returned has already been filtered by removeInvalidWallpapers.
            if (pref.contains("Set Wall History List"))
            {
                String jsonSetWallHistory = null;
                jsonSetWallHistory = pref.getString("Set Wall History List", null);
                if ( jsonSetWallHistory != null ) {
                    Gson gson = new Gson();
                    Wallpaper[] set_wallpaper = gson.fromJson(jsonSetWallHistory, Wallpaper[].class);
                    ArrayList<Wallpaper> set_wall_history = new ArrayList<>(Arrays.asList(set_wallpaper));
                    set_wall_history = removeInvalidWallpapers(set_wall_history);
                    return set_wall_history;
                }
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static int classifyStatusCode(int code) {
        // 2xx and 4xx map to 0; 3xx and every other code, including 1xx, 5xx and negative values,
        // map to 1. For example, 404 gives 0 and 503 gives 1.
        if (code < 200 || code > 299) {
            if (code >= 300 && code <= 399) {
                return 1;
            } else if (code >= 400 && code <= 499) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }

    public static int getSetWallHistoryCount() {
        try
        {
            // A missing or unreadable history counts as 0.
            List<Wallpaper> setWallpaperHistory = getSetWallHistory();
            if ( setWallpaperHistory == null )
            {
                return 0;
            }
            return setWallpaperHistory.size();
        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
            Toast.makeText(AppController.appContext, R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    public static boolean isMutatingMethod(String method) {
        // Case-sensitive; a null method throws NullPointerException.
        return method.equals("POST")
            || method.equals("PATCH")
            || method.equals("PUT")
            || method.equals("DELETE");
    }

    public static void trackEvent(String screen, String eventName, String value, String label, Activity activity)
    {
        try
        {
            // The same event goes to three services here: Flurry, Google Analytics and the
            // Facebook SDK. Any exception is logged to Crashlytics, and no toast is shown.
            FlurryAgent.init(activity.getBaseContext(), "YOUR_FLURRY_API_KEY");
            FlurryAgent.setLogEnabled(false);
            final Map<String,String> flurryParams = new HashMap<String, String>();
            flurryParams.put("Screen Name", screen);
            flurryParams.put("Category", eventName);
            flurryParams.put("Action", value);
            flurryParams.put("Label", label);
            FlurryAgent.logEvent(screen, flurryParams);

            // Sends queued hits now, then sets the automatic dispatch period to 3 seconds.
            GoogleAnalytics.getInstance(activity.getBaseContext()).dispatchLocalHits();
            GoogleAnalytics.getInstance(activity.getBaseContext()).setLocalDispatchPeriod(3);
            GoogleAnalytics.getInstance(activity.getBaseContext()).setAppOptOut(false);

            Tracker mTracker = ((AppController) activity.getApplication()).getTracker(
                AppController.TrackerType.APP_TRACKER);
            mTracker.setScreenName(screen);
            mTracker.enableAutoActivityTracking(true);
            mTracker.setAnonymizeIp(true);
            mTracker.enableAdvertisingIdCollection(true);
            mTracker.enableExceptionReporting(true);
            mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(eventName)
                .setAction(value)
                .setLabel(label)
                .build());

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR ) {
                // Initialise the Facebook SDK
                FacebookSdk.sdkInitialize(AppController.appContext);

                final AppEventsLogger mLogger = AppEventsLogger.newLogger(activity);
                Bundle parameters = new Bundle();
                parameters.putString("Category", eventName);
                parameters.putString("Action", value);
                parameters.putString("Label", label);
                mLogger.logEvent(screen, parameters);
            }

        } catch (Exception e)
        {
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }

    public static String requestPath(HttpUrl url) {
        String path = url.encodedPath();

        String query = url.encodedQuery();
        // Rebuilds the request target from the encoded path and query: /a/b with query x=1 gives
        // "/a/b?x=1". A URL with no query gives the path alone.
        return (query != null) ? path + "?" + query : path;
    }

    public static String buildBasicAuth(String username, String password) {
        try {
            // Encodes "username:password" as ISO-8859-1 and then Base64. For example, user "u"
            // with password "p" gives "Basic dTpw". Characters outside Latin-1 become '?' before
            // encoding.
            return "Basic " + ByteString.of((username + ":" + password).getBytes("ISO-8859-1")).base64();
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(); // ISO-8859-1 is always supported, this can't happen.
        }
    }

    public static String httpVersionString(Protocol protocol) {
        // Every protocol other than HTTP_1_0 is reported as "HTTP/1.1".
        return protocol == Protocol.HTTP_1_0 ? "HTTP/1.0" : "HTTP/1.1";
    }
}
}
