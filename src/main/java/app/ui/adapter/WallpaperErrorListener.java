/*
 * Forwards each Volley request failure to PrefManager.showErrorToast, passing the error along
 * unchanged.
 */
package app.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.prefs.PrefManager;

public final class WallpaperErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(final VolleyError error) {
        PrefManager.showErrorToast(error);
    }
}
