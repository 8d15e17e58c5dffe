/*
 * Dialog button callback that opens the system Wi-Fi settings screen, whichever dialog and button
 * triggered it.
 */
package app.ui;

import android.content.Intent;

import com.velneria.walloidpro.havan.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

public class WifiSettingsHandler implements SingleButtonCallback {

    public final MainActivity activity;

    public WifiSettingsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialogInterface, DialogAction dialogAction) {
        // The intent names only an action, so the system resolves which settings activity opens.
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

}
