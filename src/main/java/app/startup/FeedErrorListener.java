/*
 * Runs when the album feed request fails with a Volley error: it shows an error toast through
 * PrefManager, then finishes the task's splash activity, so MainActivity is never started.
 */
package app.startup;

import com.velneria.walloidpro.chirag.SplashActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.prefs.PrefManager;

/**
 * FeedErrorListener
 */
public class FeedErrorListener implements Response.ErrorListener {

    public final SplashActivity.PicasaFeedTask listener;

    public FeedErrorListener(SplashActivity.PicasaFeedTask listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PrefManager.showErrorToast(error);
        listener.activity.finish();
    }
}
