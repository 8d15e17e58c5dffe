/*
 * Watches page titles in the privacy-policy dialog's WebView. When a title contains "Not Found",
 * it stops loading and replaces the content with a one-paragraph HTML page holding the localized
 * error string.
 */
package app.dialog;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velneria.walloidpro.R;

public class PrivacyPolicyChromeClient extends WebChromeClient {
	/**
	 * Held so that the error string can be read from the fragment's resources.
	 */
	public final PrivacyPolicyDialog fragment;

	public PrivacyPolicyChromeClient(PrivacyPolicyDialog fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (title.contains("Not Found")) {
			view.stopLoading();
			StringBuilder builder = new StringBuilder().append("<html><body><p>");
			view.loadData(builder.append(fragment.getString(R.string.error_occur_try_again)).append("</p></body></html>").toString(),
					"text/html", "utf-8");
		}
	}
}
