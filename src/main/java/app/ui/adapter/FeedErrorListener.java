/*
 * Volley error callback that passes every failed feed request to PrefManager.showErrorToast.
 */
package app.ui.adapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.prefs.PrefManager;

public final class FeedErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        PrefManager.showErrorToast(error);
    }
}
