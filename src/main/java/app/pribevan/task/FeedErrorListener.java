/*
 * Handles a failed album-list request from Volley. It logs the error message under the art
 * source's tag and shows a long toast on the art source's context asking the user to retry later,
 * with no retry of its own.
 */
package app.pribevan.task;

import android.widget.Toast;

import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;

import app.prefs.PrefManager.PrefUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FeedErrorListener implements Response.ErrorListener {
    public final WalloidArtSource artSource;

    public FeedErrorListener(WalloidArtSource source) {
        artSource = source;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        PrefUtils.logError(WalloidArtSource.TAG, "Volley Error: " + error.getMessage());
        Toast.makeText(artSource.context, "Oops! Connection issue. Please try again after some time.", Toast.LENGTH_LONG).show();
    }

}
