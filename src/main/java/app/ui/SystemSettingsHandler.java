/*
 * Dialog button callback that opens a system settings screen, choosing the intent action by API
 * level.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;

import com.velneria.walloidpro.havan.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

public class SystemSettingsHandler implements SingleButtonCallback {

    public final MainActivity activity;

    public SystemSettingsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction dialogAction) {
        // Lollipop and later open the general settings screen instead of the operator settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.activity.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            // API 20 and below, for example API 19, open the network operator settings instead.
            this.activity.startActivity(new Intent("android.settings.NETWORK_OPERATOR_SETTINGS"));
        }
    }

}
