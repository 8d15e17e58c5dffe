/*
 * Shows the trademarks HTML page in a WebView inside a MaterialDialog with an OK button.
 * WebViewErrorClient turns failed main-frame loads into a retry message, keeps links on the
 * DOCS_BASE_URL host inside the WebView and sends other links to an outside activity.
 * TrademarksChromeClient swaps pages titled "Not Found".
 */
package app.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneria.walloidpro.R;

import app.config.AppConstants;
import app.prefs.PrefManager;
import com.afollestad.materialdialogs.MaterialDialog;

public class TrademarksDialog extends DialogFragment {

    public WebView webView;
    /**
     * Used as all four trackEvent arguments in onCreateDialog.
     */
    public static final String TAG = "U";
    /**
     * Computed once per fragment instance from DOCS_BASE_URL; if that URL has no host it is null,
     * and then every link leaves the WebView.
     */
    public String homeHost = Uri.parse(AppConstants.DOCS_BASE_URL).getHost();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_webview, null);

        PrefManager.PrefUtils.trackEvent(TAG, TAG, TAG, TAG, getActivity());


        webView = (WebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewErrorClient());

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setSupportZoom(true);
        // One fixed page, whatever the theme.
        webView.loadData(AppConstants.ERROR_PAGE_HTML_6,"text/html; charset=utf-8", "UTF-8");
        webView.setWebChromeClient(new TrademarksChromeClient(this));
        MaterialDialog.Builder build = new MaterialDialog.Builder(getActivity());
        build.customView(view, false);
        build.positiveText("OK");
        return build.build();
    }

    /**
     * Returns null until onCreateDialog has filled the field.
     */
    public static WebView getWebView(TrademarksDialog trademarksDialog) {
        return trademarksDialog.webView;
    }

    private class WebViewErrorClient extends WebViewClient {
        WebViewErrorClient() {}

        /**
         * Drops the error details and loads the retry paragraph into the dialog's own WebView, the
         * only one using this client.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            StringBuilder html = new StringBuilder("<html><body><p>");
            html.append(getString(R.string.error_occur_try_again));
            html.append("</p></body></html>");
            WebView webView = getWebView(TrademarksDialog.this);
            String content = html.toString();
            webView.loadData(content, "text/html", "utf-8");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only an exact host match stays inside; a subdomain or a URL without a host goes out.
            if (homeHost != null && homeHost.equals(Uri.parse(url).getHost())) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // true stops the WebView from loading the URL after the intent starts.
            return true;
        }

        /**
         * Called only on API 23 and later; the four-argument overload covers older versions.
         */
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // a failed image or other sub-resource leaves the loaded page as it is
            if (!req.isForMainFrame()) return;
            // Redirect to deprecated method, so you can use it in all SDK versions
            onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
        }
    }

}
