/*
 * Builds a Volley JSON request that sends HTTP Basic credentials, made from the Cloudinary API key
 * and secret in AppConstants, with every request. The constructor sends no request body, and it
 * neither stores nor uses the task argument.
 */
package app.startup;

import android.util.Base64;

import app.config.AppConstants;

import com.velneria.walloidpro.chirag.SplashActivity;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request class for setting Basic Auth Headers
 */
public class AuthJsonRequest extends JsonObjectRequest {

    public AuthJsonRequest(SplashActivity.CloudinaryFeedTask task, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> params = new HashMap<>();
        // Key and secret are joined with a colon as "key:secret". NO_WRAP keeps the Base64 output
        // on one line, so the header value contains no newline.
        String credentials = String.format("%s:%s", AppConstants.CLOUDINARY_API_KEY, AppConstants.CLOUDINARY_API_SECRET);
        String auth = "Basic "
                + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        // The returned map holds only this one header, and a new map is built on each call.
        params.put("Authorization", auth);
        return params;
    }
}
