/*
 * Shows a WebView in a material dialog with an OK button. onCreateDialog records an analytics
 * event, attaches a LicensesWebViewClient and a LicensesChromeClient, and loads the HTML string
 * ERROR_PAGE_HTML_4 as the opening page. Links on the same host as DOCS_BASE_URL stay in the
 * WebView; links elsewhere open in an outside activity. A failed main-frame load, or a page titled
 * "Not Found", is replaced by a one-line page with the error_occur_try_again text.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velneria.walloidpro.R;
import app.config.AppConstants;
import app.prefs.PrefManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class LicensesDialog extends DialogFragment {

    /**
     * Set when the fragment is created; shouldOverrideUrlLoading compares every clicked link's
     * host with it.
     */
    public String host = Uri.parse(AppConstants.DOCS_BASE_URL).getHost();
    public WebView webView;
    public String title = "Licenses WebView";

    public static WebView getWebView(LicensesDialog licensesFragment) {
        return licensesFragment.webView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        PrefManager.PrefUtils.trackEvent(title, title, title, title, getActivity());

        webView = dialogLayout.findViewById(R.id.webview);
        // Installed before the first load, so error and link handling cover it too.
        webView.setWebViewClient(new LicensesWebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);

        // An inline HTML string is loaded, not a URL; links in it still reach
        // shouldOverrideUrlLoading.
        webView.loadData(AppConstants.ERROR_PAGE_HTML_4, "text/html; charset=utf-8", "UTF-8");
        webView.setWebChromeClient(new LicensesChromeClient(this));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(dialogLayout, false);
        builder.positiveText("OK");
        return builder.build();
    }

    private class LicensesWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView web, int errorCode,
                                    String description, String failUrl) {
            String summary = "<html><body><p>" +
                    getString(R.string.error_occur_try_again) +
                    "</p></body></html>";
            getWebView(LicensesDialog.this).loadData(summary, "text/html", "utf-8");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: a docs-host link returns false and loads in place; a link to another host,
            // or one with no host such as "mailto:x", is sent to ACTION_VIEW and returns true.
            if (host.equals(Uri.parse(url).getHost())) {
                return false;
            }

            // Open other links outside the dialog
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        /**
         * TargetApi only quiets lint; the WebView calls this overload on API 23 and later.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // a failed image or other sub-resource leaves the loaded page as it is
            if (!req.isForMainFrame()) return;
            String summary = "<html><body><p>" +
                    getString(R.string.error_occur_try_again) +
                    "</p></body></html>";
            getWebView(LicensesDialog.this).loadData(summary, "text/html", "utf-8");
        }
    }
}
