/*
 * Watches titles of pages loaded into WebContentDialog's WebView; a title containing "Not Found"
 * stops the load and shows the localized retry message instead.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class WebContentChromeClient extends WebChromeClient {

    public final WebContentDialog dialog;

    public WebContentChromeClient(WebContentDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (title.contains("Not Found")) {
            view.stopLoading();
            // The replacement is a bare HTML paragraph passed to loadData with no base URL,
            // holding only the localized string.
            StringBuilder builder = new StringBuilder().append("<html><body><p>");
            builder.append(dialog.getString(R.string.error_occur_try_again));
            builder.append("</p></body></html>");
            String errorPage = builder.toString();
            view.loadData(errorPage, "text/html", "utf-8");
        }
    }
}
