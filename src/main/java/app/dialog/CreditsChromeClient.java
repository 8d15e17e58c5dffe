/*
 * Chrome client for CreditsDialog's WebView that replaces a page whose title reports "Not Found"
 * with a short error page.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class CreditsChromeClient extends WebChromeClient {

    public final CreditsDialog creditsFragment;

    public CreditsChromeClient(CreditsDialog creditsDialog) {
        this.creditsFragment = creditsDialog;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // contains is case-sensitive, so a title like "404 Not Found" matches but "not found" does
        // not; stopLoading halts the current load before the error page goes in.
        if (title.contains("Not Found")) {
            view.stopLoading();
            view.loadData("<html><body><p>" +
                    creditsFragment.getString(R.string.error_occur_try_again) +
                    "</p></body></html>", "text/html", "utf-8");
        }
    }
}
