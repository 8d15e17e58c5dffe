/*
 * Downloads or streams a wallpaper and applies it on a background task, then reports the outcome
 * with toasts. applyWallpaper packs its flags into a WallpaperSetTask and runs it. doInBackground
 * may queue a DownloadManager request, poll isDownloadComplete, open a chooser for the cached
 * file, or hand a stream to WallpaperManager. The outcome is recorded in the task's noInternet,
 * downloadSucceeded and wallpaperSet fields, which onPostExecute reads on the UI thread to choose
 * one message. Errors are logged to Crashlytics and turned into flag values rather than thrown.
 */
package app.prefs;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.net.URL;

public class WallpaperSetter {

    public Context context;

    public WallpaperSetter(Context context) {
        this.context = context;
        new PrefManager(context);
    }

    public void applyWallpaper(Wallpaper wallpaper, boolean saveToGallery, boolean useCache, Boolean setByWidget,
                               Boolean setFromFile, Activity activity, Boolean saveToWidget) {
        String url = wallpaper.getFullResolutionUrl();

        WallpaperSetTask wallpaperSetTask = new WallpaperSetTask(wallpaper, saveToGallery, useCache, setByWidget,
                setFromFile, activity, saveToWidget);
        // The thread-pool executor lets several set tasks run at once instead of waiting behind
        // other AsyncTasks on the serial default executor.
        wallpaperSetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * An AsyncTask runs only once, so each applyWallpaper call builds a new task. The task's flags
     * come from the constructor and are rewritten by doInBackground.
     */
    public class WallpaperSetTask extends AsyncTask<String, Void, String> {
        public Wallpaper wallpaper;
        public boolean saveToGallery;
        public boolean useCache;
        public Boolean wallpaperSet = false;
        public Boolean setByWidget;
        public Boolean setFromFile;
        public Activity activity;
        public Boolean saveToWidget;
        public Boolean downloadSucceeded = false;
        /**
         * Holds the wallpaper's info text with doubled spaces collapsed, shown after the label in
         * the long info toast.
         */
        public String wallpaperInfo = null;
        public Boolean noInternet = false;
        /**
         * Set from enqueue and then polled through isDownloadComplete.
         */
        public Long downloadId;

        public WallpaperSetTask(Wallpaper wallpaper, boolean saveToGallery, boolean useCache, Boolean setByWidget,
                                Boolean setFromFile, Activity activity, Boolean saveToWidget) {
            this.wallpaper = wallpaper;
            this.saveToGallery = saveToGallery;
            this.useCache = useCache;
            this.setByWidget = setByWidget;
            this.setFromFile = setFromFile;
            this.activity = activity;
            this.saveToWidget = saveToWidget;
        }

        @Override
        public String doInBackground(String... urls) {

            // we will use download manager here
            String fullResUrl = wallpaper.getFullResolutionUrl();
            // The same name serves as the download destination and as the path read back from the
            // cache. For example, info "Blue Sky" with extension ".jpg" gives "Blue Sky.jpg". The
            // choosers get the extension with its first character cut off, so ".jpg" becomes
            // "jpg".
            String fileName = wallpaper.getInfo() + wallpaper.getExtension();

            File galleryDir = AppController.getInstance().getSessionManager().getGalleryDir();
            File setWallCacheDir = AppController.getInstance().getSessionManager().getSetWallCacheDir();

            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                this.noInternet = false;

                // The cached copy is read from this directory; both the chooser path and the
                // setFromFile path join it with fileName.
                File cacheFile = AppController.getInstance().getSessionManager().getWallFile(".SetWallCache");

                try {
                    // The download is skipped only when useCache and setByWidget are both true.
                    // The widget favourite call (true, true, true, false, false) takes that route
                    // and streams the image in the block further down instead.
                    if (!useCache || !setByWidget) {
                        DownloadManager.Request mRqRequest = new DownloadManager.Request(Uri.parse(fullResUrl));
                        mRqRequest.setTitle(activity.getString(R.string.downloading));
                        // Hidden from the Downloads app's list, while still showing a progress
                        // notification.
                        mRqRequest.setVisibleInDownloadsUi(false);
                        mRqRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

                        mRqRequest.allowScanningByMediaScanner();
                        mRqRequest.setDescription("Walloid");

                        // Gallery saves go to a subfolder of the public Pictures directory, and
                        // other downloads go to its hidden cache subfolder. Each directory is
                        // created first if it is missing.
                        if (saveToGallery) {
                            // saving image to the Walloid Directory
                            if (!galleryDir.exists())
                                galleryDir.mkdirs();

                            mRqRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                                    "/Walloid/" + fileName);

                        } else {
                            if (!setWallCacheDir.exists())
                                setWallCacheDir.mkdirs();

                            mRqRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES,
                                    "/Walloid/.SetWallCache/" + fileName);
                        }

                        DownloadManager manager = (DownloadManager) AppController.appContext.
                                getSystemService(context.DOWNLOAD_SERVICE);
                        // enqueue returns an id at once; the file itself arrives asynchronously.
                        downloadId = manager.enqueue(mRqRequest);

                        // waits until the cached download has finished; a failed or removed one
                        // throws out of isDownloadComplete
                        while (!saveToGallery) {
                            if (isDownloadComplete(manager, downloadId)) break;
                        }

                        // For gallery saves the polling loop never runs, so success is reported as
                        // soon as the request is queued, before the file exists.
                        if (saveToGallery) {
                            downloadSucceeded = true;
                            wallpaperSet = true;
                        } else {
                            // saveToWidget opens the edit chooser, and otherwise the set chooser
                            // opens. With setFromFile neither opens, and the file is applied
                            // directly in the block below.
                            if (saveToWidget && !setFromFile) {
                                AppController.getInstance().getSessionManager().openEditWallpaperChooser(
                                        Uri.fromFile(new File(cacheFile.getAbsolutePath(), fileName)),
                                        wallpaper.getInfo(), wallpaper.getExtension().substring(1));
                            } else {
                                if (!setFromFile)
                                    AppController.getInstance().getSessionManager().openSetWallpaperChooser(Uri.fromFile(new File(cacheFile.getAbsolutePath(), fileName)),
                                            wallpaper.getInfo(), wallpaper.getExtension().substring(1));
                            }
                            // Both flags are set even when no chooser opened, because the
                            // setFromFile case continues below.
                            downloadSucceeded = true;
                            wallpaperSet = true;
                        }
                    }

                    // setting the wallpaper from the cached file or straight from its URL
                    if (setFromFile || setByWidget) {
                        wallpaperInfo = wallpaper.getInfo();
                        // Replaces each non-overlapping pair of spaces once, so "A  B" becomes "A
                        // B" but three spaces shrink only to two.
                        wallpaperInfo = wallpaperInfo.replace("  ", " ");

                        if (setFromFile) {
                            // A missing cache file raises FileNotFoundException, caught below. The
                            // try-with-resources closes the stream once setStream returns.
                            try (FileInputStream fileInputStream = new FileInputStream(new File(cacheFile, fileName))) {
                                WallpaperManager.getInstance(AppController.appContext).setStream(fileInputStream);
                            }
                        } else if (setByWidget) {
                            // Reads straight from the URL with no local copy, and adds the
                            // wallpaper to widget history only after setStream has returned.
                            URL url = new URL(wallpaper.getFullResolutionUrl());
                            WallpaperManager.getInstance(AppController.appContext).setStream(url.openConnection().getInputStream());
                            PrefManager.PrefUtils.addWidgetHistory(wallpaper);
                        }

                        downloadSucceeded = true;
                        wallpaperSet = true;
                    }

                } catch (IllegalStateException e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                    // This catches a failed or removed download reported by isDownloadComplete.
                    // Clearing both flags makes onPostExecute request storage permissions.
                    wallpaperSet = false;
                    downloadSucceeded = false;
                } catch (FileNotFoundException e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                    // This catch must come before the Exception catch because
                    // FileNotFoundException is a subclass of it. downloadSucceeded keeps its
                    // earlier value: after a finished download the user sees the set-failed toast,
                    // otherwise the permission request.
                    wallpaperSet = false;
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    e.printStackTrace();
                    wallpaperSet = false;

                    try {
                        // On the widget path any other error also clears widget history. A failure
                        // while clearing is only logged, so doInBackground still returns.
                        if (setByWidget) {
                            PrefManager.PrefUtils.clearWidgetHistory();
                        }
                    } catch (Exception ex) {
                        Crashlytics.getInstance().core.logException(ex);
                        Crashlytics.getInstance().core.log("Catch's catch in LongOperation2 inspite of clear widget history.");
                    }
                }

            } else {
                downloadSucceeded = false;
                wallpaperSet = false;
                // Without a connection nothing is downloaded, and the UI shows only the
                // no-internet toast.
                this.noInternet = true;
            }

            // onPostExecute ignores this value; results travel through the fields.
            return "Executed";

        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            downloadSucceeded = false;
            wallpaperSet = false;
        }

        @Override
        public void onProgressUpdate(Void... values) {
        }

        @Override
        public void onPostExecute(String result) {
            // Checked in priority order: no connection, then failed download, then failed set,
            // then success; exactly one branch runs.
            if (noInternet) {
                Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
            } else if (!downloadSucceeded) {
                // A failed download is handled as a storage-permission problem.
                PrefManager.PrefUtils.requestStoragePermissions(activity);
            } else if (!wallpaperSet) {
                Toast.makeText(context, context.getString(R.string.toast_wallpaper_set_failed), Toast.LENGTH_SHORT).show();
            } else {
                // The widget path skips this toast even though it passes saveToGallery as true.
                if (saveToGallery && !setByWidget) {
                    String text = AppController.appContext.getResources().getString(R.string.download_message);
                    Toast.makeText(AppController.appContext, text, Toast.LENGTH_SHORT).show();
                }

                if (setFromFile || setByWidget) {
                    Toast.makeText(context, R.string.set_wall_pos_res, Toast.LENGTH_SHORT).show();

                    Toast toast = Toast.makeText(context, AppController.appContext.getResources().getString(R.string.wall_info) + wallpaperInfo, Toast.LENGTH_LONG);
                    // The message view is looked up by the platform id and centred when found; if
                    // the toast layout has no such view, the text keeps its default alignment.
                    TextView toastMessage = (TextView) toast.getView().findViewById(android.R.id.message);
                    if (toastMessage != null) toastMessage.setGravity(Gravity.CENTER);
                    toast.show();
                }
            }
        }


    }

    /**
     * Returns true only for STATUS_SUCCESSFUL. Pending, running and paused downloads return false;
     * a failed download, or one no longer listed (cancelled or removed), throws
     * IllegalStateException, since it will never complete.
     */
    public Boolean isDownloadComplete(DownloadManager manager, Long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        // Each path closes the cursor before it returns or throws.
        if (cursor != null && cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                if (status == DownloadManager.STATUS_FAILED) throw new IllegalStateException("Download failed");
                return false;
            }
        }
        // Reached when the query returns no row for the id.
        cursor.close();
        throw new IllegalStateException("Download removed");
    }
}
