/*
 * Stops loading and replaces the announcement WebView's content with a one-paragraph localized
 * error page as soon as a received page title contains "Not Found".
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class WebViewDialogChromeClient extends WebChromeClient {

	/**
	 * Supplies the resources for the error string.
	 */
	public final WebViewDialog owner;

	public WebViewDialogChromeClient(WebViewDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title.contains("Not Found")) {
			view.stopLoading();
			StringBuilder builder = new StringBuilder().append("<html><body><p>");
			view.loadData(builder.append(owner.getString(R.string.error_occur_try_again)).append("</p></body></html>").toString(),
					"text/html", "utf-8");
		}
	}
}
