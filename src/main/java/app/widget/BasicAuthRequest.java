package app.widget;

import android.util.Base64;

import app.config.AppConstants;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BasicAuthRequest extends JsonObjectRequest {
    public BasicAuthRequest(WallpaperLoader wallpaperLoader, int method, String CLOUDINARY_FOLDERS_URL,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, CLOUDINARY_FOLDERS_URL, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Every call rebuilds the headers, so the request sends only Authorization. Its value is
        // "Basic " plus the base64 of "key:secret", unwrapped: a header value takes no newline.
        String creds = String.format("%s:%s", AppConstants.CLOUDINARY_API_KEY, AppConstants.CLOUDINARY_API_SECRET);
        String auth = "Basic "
                + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
        params.put("Authorization", auth);

        return params;
    }
}
