/*
 * Runs when the Cloudinary folders request fails. It logs the status code, headers and data when a
 * network response exists, and logs the error text in every case. It then shows an error toast and
 * finishes the task's splash activity, so startup stops there.
 */
package app.startup;

import com.velneria.walloidpro.chirag.SplashActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;

/**
 * FoldersErrorListener for the folders response
 */
public class FoldersErrorListener implements Response.ErrorListener {

    public final SplashActivity.CloudinaryFeedTask listener;

    public FoldersErrorListener(SplashActivity.CloudinaryFeedTask listener) {
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // errors without a server response (e.g. no connection) carry no network response
        if (error.networkResponse != null) {
            PrefUtils.logError(SplashActivity.TAG, "Volley Error1 : " + error.networkResponse.data);
            PrefUtils.logError(SplashActivity.TAG, "Volley Error1 : " + error.networkResponse.headers);
            PrefUtils.logError(SplashActivity.TAG, "Volley Error1 : " + error.networkResponse.statusCode);
        }
        // Logged whether or not a network response was present.
        PrefUtils.logError(SplashActivity.TAG, "Volley Error3: " + error.toString());
        PrefManager.showErrorToast(error);
        // Finishing here ends the splash screen without starting MainActivity.
        listener.activity.finish();
    }
}
