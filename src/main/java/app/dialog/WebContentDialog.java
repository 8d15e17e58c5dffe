/*
 * Shows an announcements HTML page in a WebView inside a MaterialDialog with an OK button,
 * choosing one of two pages by AppConstants.adsDisabled. WebContentErrorClient replaces failed
 * main-frame loads with a retry message and keeps DOCS_BASE_URL links in the WebView.
 * WebContentChromeClient replaces pages titled "Not Found".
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
import com.afollestad.materialdialogs.MaterialDialog;

public class WebContentDialog extends DialogFragment {

    public WebView webView;
    /**
     * Host of DOCS_BASE_URL, read when the fragment is created; link clicks to this exact host
     * load in place.
     */
    public String homeHost = Uri.parse(AppConstants.DOCS_BASE_URL).getHost();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_webview, null);
        webView = (WebView) view.findViewById(R.id.webview);
        // Attached before loadData so errors on the first load reach the error client.
        webView.setWebViewClient(new WebContentErrorClient());

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setSupportZoom(true);
        // ANNOUNCEMENTS_PAGE while ads are enabled, ANNOUNCEMENTS_PRO_PAGE once adsDisabled is
        // true.
        if (!AppConstants.adsDisabled) {
            webView.loadData(AppConstants.ANNOUNCEMENTS_PAGE,"text/html; charset=utf-8", "UTF-8");
        } else {
            webView.loadData(AppConstants.ANNOUNCEMENTS_PRO_PAGE,"text/html; charset=utf-8", "UTF-8");
        }
        webView.setWebChromeClient(new WebContentChromeClient(this));
        MaterialDialog.Builder build = new MaterialDialog.Builder(getActivity());
        // false leaves the WebView unwrapped, as it scrolls on its own.
        build.customView(view, false);
        build.positiveText("OK");
        return build.build();
    }

    private class WebContentErrorClient extends WebViewClient {
        WebContentErrorClient() {}

        /**
         * Whatever the error code, the same retry paragraph replaces the failed page.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            StringBuilder html = new StringBuilder("<html><body><p>");
            String errorPage;
            html.append(getString(R.string.error_occur_try_again));
            html.append("</p></body></html>");
            errorPage = html.toString();
            // getWebView returns the same WebView as view here, since this private client is
            // attached only to it.
            WebView webView = getWebView(WebContentDialog.this);
            webView.loadData(errorPage, "text/html", "utf-8");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (homeHost != null && homeHost.equals(Uri.parse(url).getHost())) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        /**
         * This overload exists only from API 23 on.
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

    /**
     * Static accessor used by WebContentErrorClient; null before onCreateDialog.
     */
    public static WebView getWebView(WebContentDialog webContentDialog) {
        return webContentDialog.webView;
    }
}
