/*
 * Replaces a trademarks page whose title contains "Not Found" by stopping the load and showing one
 * paragraph with the localized retry message from the owning TrademarksDialog.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class TrademarksChromeClient extends WebChromeClient {

    public final TrademarksDialog dialog;

    public TrademarksChromeClient(TrademarksDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onReceivedTitle (WebView view, String title) {
        super.onReceivedTitle(view, title);

        // The match is case-sensitive, so other spellings of the phrase leave the page shown.
        if (title.contains("Not Found")) {
            view.stopLoading();
            StringBuilder html = new StringBuilder();
            html.append("<html><body><p>");
            html.append(dialog.getString(R.string.error_occur_try_again));
            html.append("</p></body></html>");
            String errorPage = html.toString();
            view.loadData(errorPage, "text/html", "utf-8");
        }
    }
}
