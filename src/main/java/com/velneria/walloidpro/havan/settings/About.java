/*
 * Shows an about screen with the app version and six buttons, each opening a credits or
 * legal-notice dialog fragment. onCreate inflates the layout, fills the version line and registers
 * the activity itself as click listener for all six buttons; onClick then logs an analytics event
 * through PrefUtils and shows the matching dialog. Exceptions in either step are reported to
 * Crashlytics and printed only when debug logging is on. Facebook app-event tracking is activated
 * in onResume and deactivated in onPause.
 */
package com.velneria.walloidpro.havan.settings;

import app.util.AppUtils;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.dialog.CreditsDialog;
import app.dialog.DmcaDialog;
import app.dialog.DisclaimerDialog;
import app.dialog.LicensesDialog;
import app.dialog.PrivacyPolicyDialog;
import app.dialog.TrademarksDialog;

public class About extends AppCompatActivity implements View.OnClickListener {
	private static final String TAG = About.class.getSimpleName();
	//Analytics. Tracking action
	public String analyticsCategory = "Settings - About";
	/**
	 * These three strings go unchanged into every button's event; only the first trackEvent
	 * argument differs from one dialog to another.
	 */
	public String analyticsAction = "Showing Material Dialog";
	public String analyticsLabel = "WebViews - About file";

	public Button dmcaButton;
	public Button licencesButton;
	public Button creditsButton;
	public Button privacyPolicyButton;
	public Button trademarksButton;

	@Override
	public void onClick(View v) {
		try {
			// Dispatches on the clicked view's id; an id outside the six cases falls through the
			// switch and does nothing.
			switch (v.getId()) {
				case R.id.bCredits: {
					PrefUtils.trackEvent("Credits", analyticsCategory, analyticsAction, analyticsLabel, this);
					CreditsDialog credits = new CreditsDialog();
					credits.show(getFragmentManager(), "tag");
				}
				break;
				case R.id.bDisclaimer: {
					PrefUtils.trackEvent("Disclaimer", analyticsCategory, analyticsAction, analyticsLabel, this);
					DisclaimerDialog disclaimer = new DisclaimerDialog();
					disclaimer.show(getFragmentManager(), "tag");
				}
				break;
				case R.id.bDMCA: {
					PrefUtils.trackEvent("DMCA", analyticsCategory, analyticsAction, analyticsLabel, this);
					DmcaDialog dmcaDialog = new DmcaDialog();
					dmcaDialog.show(getFragmentManager(), "tag");
				}
				break;
				case R.id.bLicences: {
					PrefUtils.trackEvent("Licenses", analyticsCategory, analyticsAction, analyticsLabel, this);
					LicensesDialog licenses = new LicensesDialog();
					licenses.show(getFragmentManager(), "tag");
				}
				break;
				case R.id.bPrivacyPolicy: {
					PrefUtils.trackEvent("Privacy Policy", analyticsCategory, analyticsAction, analyticsLabel, this);
					PrivacyPolicyDialog privacyPolicy = new PrivacyPolicyDialog();
					privacyPolicy.show(getFragmentManager(), "tag");
				}
				break;
				case R.id.bTrademarks: {
					PrefUtils.trackEvent("Trademarks", analyticsCategory, analyticsAction, analyticsLabel, this);
					TrademarksDialog trademarks = new TrademarksDialog();
					trademarks.show(getFragmentManager(), "tag");
				}
			}
		} catch (Exception ex) {
			// Any failure while tracking or showing a dialog is reported here instead of crashing
			// the activity.
			Crashlytics.getInstance().core.logException(ex);
			if (AppConstants.DEBUG_LOGGING)
				ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		Resources res = this.getResources();

		// onCreate runs before onResume, so the SDK is initialized before activateApp is first
		// called.
		FacebookSdk.sdkInitialize(getApplicationContext());

		TextView versionTV = (TextView) findViewById(R.id.textView5);
		// The listeners are wired inside this try, so a missing view stops the wiring where it
		// fails and every later button stays without a listener.
		try {
			// If R.string.version reads "Version" and getVersionName returns "2.1", the label
			// becomes "Version 2.1".
			String versionName = res.getString(R.string.version) + " " + AppUtils.getVersionName();
			versionTV.setText(versionName);
			creditsButton = (Button) findViewById(R.id.bCredits);
			Button disclaimerButton = (Button) findViewById(R.id.bDisclaimer);
			dmcaButton = (Button) findViewById(R.id.bDMCA);
			licencesButton = (Button) findViewById(R.id.bLicences);
			privacyPolicyButton = (Button) findViewById(R.id.bPrivacyPolicy);
			trademarksButton = (Button) findViewById(R.id.bTrademarks);
			creditsButton.setOnClickListener(this);
			disclaimerButton.setOnClickListener(this);
			dmcaButton.setOnClickListener(this);
			licencesButton.setOnClickListener(this);
			privacyPolicyButton.setOnClickListener(this);
			trademarksButton.setOnClickListener(this);

		} catch (Exception ex) {
			Crashlytics.getInstance().core.logException(ex);
			if (AppConstants.DEBUG_LOGGING)
				ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(this);
	}
}
