/*
 * Shows a dialog whose body is a WebView rendering the HTML string
 * AppConstants.SPLASH_ANNOUNCEMENTS_PAGE; its OK button finishes the hosting activity through
 * WebViewDialogCloseListener. Page-level load errors, and titles containing "Not Found", swap in a
 * short localized error paragraph. Links whose host matches AppConstants.DOCS_BASE_URL load in
 * place, and other links open externally through a view intent.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneria.walloidpro.R;

import app.config.AppConstants;

public class WebViewDialog extends DialogFragment {
	/**
	 * Assigned in onCreateDialog; the error handlers reach it through getWebView.
	 */
	public WebView webView;
	public String host = Uri.parse(AppConstants.DOCS_BASE_URL).getHost();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
		webView = (WebView) view.findViewById(R.id.webview);
		// The chrome-client argument is ignored; WebViewDialogChromeClient is installed separately
		// below.
		webView.setWebViewClient(new WebViewDialogClient(null));
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true);
		webView.loadData(AppConstants.SPLASH_ANNOUNCEMENTS_PAGE, "text/html; charset=utf-8", "UTF-8");
		webView.setWebChromeClient(new WebViewDialogChromeClient(this));
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.customView(view, false);
		builder.positiveText("OK");
		// Pressing OK ends the whole activity, not just this dialog.
		builder.onPositive(new WebViewDialogCloseListener(this));
		return builder.build();
	}

	private class WebViewDialogClient extends WebViewClient {
		public WebViewDialogClient(WebViewDialogChromeClient chromeClient) {
		}

		/**
		 * Older-API error callback. It ignores its parameters and swaps the dialog's WebView
		 * content for a one-paragraph page with the localized error string.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			StringBuilder builder = new StringBuilder().append("<html><body><p>");
			view = getWebView(WebViewDialog.this);
			String summary=builder.append(getString(R.string.error_occur_try_again)).append("</p></body></html>").toString();
			view.loadData(summary, "text/html", "utf-8");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String uriHost = uri.getHost();
			// For example, a clicked mailto: link has a null host, fails this test and is sent to
			// the system viewer; returning true keeps the WebView from loading it.
			if (host.equals(uriHost)) {
				//Open the URL on the current webview
				return false;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				return true;
			}
		}

		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// a failed image or other sub-resource leaves the loaded page as it is
			if (!request.isForMainFrame()) return;
			StringBuilder builder = new StringBuilder().append("<html><body><p>");
			view = getWebView(WebViewDialog.this);
			String summary=builder.append(getString(R.string.error_occur_try_again)).append("</p></body></html>").toString();
			view.loadData(summary, "text/html", "utf-8");
		}
	}

	public static WebView getWebView(WebViewDialog webViewDialog) {
		return webViewDialog.webView;
	}
}
