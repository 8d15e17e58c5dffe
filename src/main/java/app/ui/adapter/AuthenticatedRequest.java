package app.ui.adapter;

import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Class for making basic authenticated queries.
 */
public final class AuthenticatedRequest extends JsonObjectRequest {

    public AuthenticatedRequest(final int method, final String url, final Response.Listener listener,
                                final Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * Returns an "Authorization" entry using the Basic scheme with the key and secret joined by a
     * colon.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        String creds = String.format("%s:%s", AppConstants.CLOUDINARY_API_KEY, AppConstants.CLOUDINARY_API_SECRET);

        // NO_WRAP keeps the value on one line, as a header value must be. getBytes uses the platform
        // default charset.
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);

        return params;
    }
}
