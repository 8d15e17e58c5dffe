/*
 * Shows a WebView in a material dialog with an OK button. onCreateDialog logs an analytics event,
 * installs a CreditsWebViewClient and a CreditsChromeClient, and loads the HTML string
 * ERROR_PAGE_HTML_3 as the first page. Links whose host equals the host of DOCS_BASE_URL load
 * inside the WebView; any other link goes to an outside activity. A failed main-frame load, or a
 * page titled "Not Found", is replaced by a one-line page with the error_occur_try_again text.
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

public class CreditsDialog extends DialogFragment {

    /**
     * Computed when the fragment is created; each clicked link's host is compared against it.
     */
    public String host = Uri.parse(AppConstants.DOCS_BASE_URL).getHost();
    public WebView webView;
    public String title = "Credits WebView";

    public static WebView getWebView(CreditsDialog creditsFragment) {
        return creditsFragment.webView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview, null);
        PrefManager.PrefUtils.trackEvent(title, title, title, title, getActivity());

        webView = dialogLayout.findViewById(R.id.webview);
        // The client is set before the first load, so its error and link handling apply from the
        // start.
        webView.setWebViewClient(new CreditsWebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);

        // Content is an inline HTML string, not a URL; links on it still pass through
        // shouldOverrideUrlLoading.
        webView.loadData(AppConstants.ERROR_PAGE_HTML_3, "text/html; charset=utf-8", "UTF-8");
        webView.setWebChromeClient(new CreditsChromeClient(this));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.customView(dialogLayout, false);
        builder.positiveText("OK");
        return builder.build();
    }

    private class CreditsWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView web, int errorCode,
                                    String description, String failUrl) {
            String summary = "<html><body><p>" +
                    getString(R.string.error_occur_try_again) +
                    "</p></body></html>";
            getWebView(CreditsDialog.this).loadData(summary, "text/html", "utf-8");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Example: a link on the docs host returns false and loads here; "mailto:x" has a null
            // host, fails the check and is sent to ACTION_VIEW, returning true so the WebView does
            // not load it.
            if (host.equals(Uri.parse(url).getHost())) {
                return false;
            }

            // Open other links outside the dialog
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
            // a failed image or other sub-resource leaves the loaded page as it is
            if (!req.isForMainFrame()) return;
            String summary = "<html><body><p>" +
                    getString(R.string.error_occur_try_again) +
                    "</p></body></html>";
            getWebView(CreditsDialog.this).loadData(summary, "text/html", "utf-8");
        }
    }
}
