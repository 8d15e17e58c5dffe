/*
 * Handles a failed album-list request by logging the error's message under the loader's tag and
 * showing an error toast for it.
 */
package app.widget;

import app.prefs.PrefManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VolleyErrorListener implements Response.ErrorListener {
    public VolleyErrorListener(WallpaperLoader wallpaperLoader) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        PrefManager.PrefUtils.logError(WallpaperLoader.TAG, "Volley Error: " + error.getMessage());
        PrefManager.showErrorToast(error);

    }
}
