package app.ui.adapter;

import android.util.Base64;

import d.b.b.a.m;
import d.b.b.t;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for making basic authenticated queries.
 */
public final class AuthenticatedRequest extends m {

    public AuthenticatedRequest(final int method, final String url, final t.b_2 listener,
                                final t.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Returns an "Authorization" entry using the Basic scheme with the key and secret joined by a
     * colon.
     */
    @Override
    public Map<String, String> d() {
        Map<String, String> params = new HashMap<>();
        String creds = String.format("%s:%s", AppConstants.CLOUDINARY_API_KEY, AppConstants.CLOUDINARY_API_SECRET);

        // Base64.DEFAULT ends the encoded value with a newline. getBytes uses the platform default
        // charset.
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.DEFAULT);
        params.put("Authorization", auth);

        return params;
    }
}
