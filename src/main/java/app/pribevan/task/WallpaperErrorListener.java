/*
 * Reports a failed wallpaper request from Volley by handing the error to
 * PrefManager.showErrorToast, with no other handling or retry.
 */
package app.pribevan.task;

import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;

import app.prefs.PrefManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WallpaperErrorListener implements Response.ErrorListener {
    public WallpaperErrorListener(WalloidArtSource walloidArtSource) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PrefManager.showErrorToast(error);
    }
}
