/*
 * Drawer callback for help. It logs a tracking event, then opens a chooser for an email draft
 * whose subject carries the app's version name, version code and package name, with a body that
 * asks the user to write below it. The subject prefix depends on whether ads are disabled. Any
 * exception while building or launching the intent goes to the crash reporter instead of
 * propagating. The help entry is then unselected so the drawer highlight does not stay on it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.MainActivity;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class HelpHandler implements MaterialSectionListener {
    public final MainActivity activity;

    public HelpHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        PrefUtils.trackEvent("Help", "MaterialNavigationDrawer", "Help", "NavDraw", this.activity);
        Activity activity = this.activity;
        try {
            // SENDTO with a mailto URI limits the matching apps to ones that handle mailto links.
            Intent intentEmail = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "support@mail.example", null));
            intentEmail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (AppConstants.adsDisabled) {
                // getPackageInfo can throw NameNotFoundException, which the catch below absorbs.
                // For example, version name 2.1 and code 21 give a subject ending in "v2.1 (21) |
                // (package name)".
                intentEmail.putExtra("android.intent.extra.SUBJECT", "Walloid Pro v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + " (" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + ") | (" + activity.getPackageName() + ")");
            } else {
                intentEmail.putExtra("android.intent.extra.SUBJECT", "Walloid v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + " (" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + ") | (" + activity.getPackageName() + ")");
            }
            intentEmail.putExtra("android.intent.extra.TEXT", "[DO NOT MODIFY THE SUBJECT. WRITE YOUR PROBLEM/FEEDBACK HERE]");
            /*
             * Try sending an Email.
             */
            if (intentEmail.resolveActivity(activity.getPackageManager()) != null) {
                // When no app resolves the intent, nothing is launched and no message is shown.
                activity.startActivity(Intent.createChooser(intentEmail, "Send Via"));
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // The fade transition is applied only on API 19 and below.
                    activity.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
                }
            }
        } catch (Exception ex) {
            Crashlytics.getInstance().core.logException(ex);
            if (AppConstants.DEBUG_LOGGING) ex.printStackTrace();
        }
        MainActivity.helpSection.unselect();
    }
}
