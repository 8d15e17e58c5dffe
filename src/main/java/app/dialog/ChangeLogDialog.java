/*
 * Shows a change-log HTML page in a WebView inside a MaterialDialog with one OK button.
 * onCreateDialog logs an event and picks the page by theme. It then attaches ChangeLogErrorClient,
 * which swaps failed main-frame loads for a retry message and routes link clicks, and
 * ChangeLogChromeClient, which swaps pages titled "Not Found".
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
import app.util.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

public class ChangeLogDialog extends DialogFragment {

    /**
     * Passed as all four trackEvent arguments, so the event is recorded under this one string.
     */
    public String title = "ChangeLog WebView";

    public WebView webView;
    /**
     * Compared with each clicked link's host; while it is null, every link is handed to an outside
     * activity.
     */
    public String homeHost;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        PrefManager.PrefUtils.trackEvent(title, title, title, title, getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_webview, null);

        webView = (WebView) view.findViewById(R.id.webview);
        webView.setWebViewClient(new ChangeLogErrorClient());
        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setSupportZoom(true);
        // Light and minimal light load ERROR_PAGE_HTML_1, while minimal dark and dark load
        // ERROR_PAGE_HTML_2; if none of the four checks holds, nothing is loaded and the WebView
        // stays empty.
        if (AppUtils.isLightTheme()) {
            webView.loadData(AppConstants.ERROR_PAGE_HTML_1,"text/html; charset=utf-8", "UTF-8");
        } else if (AppUtils.isMinimalLightTheme()) {
            webView.loadData(AppConstants.ERROR_PAGE_HTML_1,"text/html; charset=utf-8", "UTF-8");
        } else if (AppUtils.isMinimalDarkTheme()) {
            webView.loadData(AppConstants.ERROR_PAGE_HTML_2,"text/html; charset=utf-8", "UTF-8");
        } else if (AppUtils.isDarkTheme()) {
            webView.loadData(AppConstants.ERROR_PAGE_HTML_2,"text/html; charset=utf-8", "UTF-8");
        }
        webView.setWebChromeClient(new ChangeLogChromeClient(this));
        MaterialDialog.Builder build = new MaterialDialog.Builder(getActivity());
        // false keeps the WebView out of an extra scroll container, since the WebView scrolls its
        // own content.
        build.customView(view, false);
        build.positiveText("OK");
        return build.build();
    }

    public static WebView getWebView(ChangeLogDialog changeLogDialog) {
        return changeLogDialog.webView;
    }

    private class ChangeLogErrorClient extends WebViewClient {
        ChangeLogErrorClient() {}

        /**
         * Ignores the error code, description and URL and loads the same retry paragraph in place
         * of whatever failed.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            StringBuilder html = new StringBuilder("<html><body><p>");
            String errorPage;
            html.append(getString(R.string.error_occur_try_again));
            html.append("</p></body></html>");
            errorPage = html.toString();
            // Uses the fragment's field, not the view argument; they hold the same WebView,
            // because this private client is set only on it.
            WebView webView = getWebView(ChangeLogDialog.this);
            webView.loadData(errorPage, "text/html", "utf-8");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A link with no host, such as a mailto: URI, makes getHost() return null, so it fails
            // the match and goes outside.
            if (homeHost != null && homeHost.equals(Uri.parse(url).getHost())) {
                // This is my web site, so do not override; let my WebView load the page
                return false;
            }
            // Otherwise, the link is not for a page on my site, so launch another Activity that handles URLs
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            // true tells the WebView not to load the URL itself.
            return true;
        }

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
