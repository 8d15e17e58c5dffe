/*
 * Replaces a change-log page whose title contains "Not Found" with a small HTML page holding the
 * localized retry message, taken from the owning ChangeLogDialog's string resources.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class ChangeLogChromeClient extends WebChromeClient {

    public final ChangeLogDialog dialog;

    public ChangeLogChromeClient(ChangeLogDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);

        // String.contains is case-sensitive, so only the exact text "Not Found" triggers the swap.
        if (title.contains("Not Found")) {
            view.stopLoading();
            String errorPage = "<html><body><p>" + dialog.getString(R.string.error_occur_try_again) + "</p></body></html>";
            view.loadData(errorPage, "text/html", "utf-8");
        }
    }
}
