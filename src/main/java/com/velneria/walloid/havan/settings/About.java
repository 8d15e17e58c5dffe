/*
 * Screen listing legal and informational entries, each opened as a dialog. onCreate shows the
 * version label and registers this activity as the click listener for six buttons. onClick logs
 * each tap through Analytics with the same screen and event names, then shows the matching dialog.
 * Facebook app-event tracking is started in onCreate, activated in onResume and deactivated in
 * onPause, all only on API level 15 and above.
 */
package com.velneria.walloid.havan.settings;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloid.chirag.app.AppConfig;
import com.velneria.walloid.chirag.util.AppSettings;
import com.velneria.walloid.havan.dialogs.CreditsDialog;
import com.velneria.walloid.havan.dialogs.DmcaDialog;
import com.velneria.walloid.havan.dialogs.DisclaimerDialog;
import com.velneria.walloid.havan.dialogs.LicensesDialog;
import com.velneria.walloid.havan.dialogs.PrivacyPolicyDialog;
import com.velneria.walloid.havan.dialogs.TrademarksDialog;
import com.velneria.walloid.havan.utils.Analytics;
import com.velneria.walloidpro.R;

public class About extends AppCompatActivity implements View.OnClickListener {

    private Button bCredits;
    private Button bDMCA;
    private Button bLicenses;
    private Button bPrivacyPolicy;
    private Button bTrademarks;
    /**
     * These three names are passed unchanged with every button tap, so only the first argument to
     * trackClick tells the taps apart.
     */
    private String settingsScreenName = "Settings - About";
    private String dialogEventName = "Showing Material Dialog";
    private String webViewEventName = "WebViews - About file";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about);
        // The same API 15 check guards activateApp and deactivateApp below, so the SDK is never
        // used on a device where it was not initialized.
        if (Build.VERSION.SDK_INT >= 15) {
            FacebookSdk.sdkInitialize(getApplicationContext());
        }
        TextView mTextViewVersion = (TextView) findViewById(R.id.textView5);
        // If any lookup or text fetch fails, the rest of this block is skipped, so later buttons
        // may be left without a listener; the error is only logged.
        try {
            mTextViewVersion.setText(getResources().getString(R.string.version) + " " + AppSettings.instance.getVersionName());

            bCredits = (Button) findViewById(R.id.bCredits);
            // Kept as a local because onClick identifies taps by view id, not by the field
            // references.
            Button bDisclaimer = (Button) findViewById(R.id.bDisclaimer);
            bDMCA = (Button) findViewById(R.id.bDMCA);
            bLicenses = (Button) findViewById(R.id.bLicences);
            bPrivacyPolicy = (Button) findViewById(R.id.bPrivacyPolicy);
            bTrademarks = (Button) findViewById(R.id.bTrademarks);

            bCredits.setOnClickListener(this);
            bDisclaimer.setOnClickListener(this);
            bDMCA.setOnClickListener(this);
            bLicenses.setOnClickListener(this);
            bPrivacyPolicy.setOnClickListener(this);
            bTrademarks.setOnClickListener(this);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View view) {
        try {
            // Views with an id not matched below are ignored, with no analytics event and no
            // dialog.
            switch (view.getId()) {
                case R.id.bCredits:
                    Analytics.trackClick("Credits", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    // Each tap creates a fresh dialog on the platform fragment manager, always
                    // with the tag "tag".
                    new CreditsDialog().show(getFragmentManager(), "tag");
                    break;
                case R.id.bDisclaimer:
                    Analytics.trackClick("Disclaimer", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    new DisclaimerDialog().show(getFragmentManager(), "tag");
                    break;
                case R.id.bDMCA:
                    Analytics.trackClick("DMCA", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    new DmcaDialog().show(getFragmentManager(), "tag");
                    break;
                case R.id.bLicences:
                    Analytics.trackClick("Licenses", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    new LicensesDialog().show(getFragmentManager(), "tag");
                    break;
                case R.id.bPrivacyPolicy:
                    Analytics.trackClick("Privacy Policy", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    new PrivacyPolicyDialog().show(getFragmentManager(), "tag");
                    break;
                case R.id.bTrademarks:
                    Analytics.trackClick("Trademarks", settingsScreenName, dialogEventName, webViewEventName, About.this);
                    new TrademarksDialog().show(getFragmentManager(), "tag");
                    break;
            }
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= 15) {
            // Balanced by deactivateApp in onPause under the same version check.
            AppEventsLogger.activateApp(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT >= 15) {
            AppEventsLogger.deactivateApp(this);
        }
    }
}
