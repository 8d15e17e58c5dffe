package app.ui;

import android.content.Intent;
import android.os.Build;

import com.velneria.walloidpro.havan.MainActivity;

import d.a.a.b_2;
import d.a.a.h_2;
import d.a.a.h_2.j;

/**
 * Dialog button callback that opens a system settings screen chosen by API level.
 */
public class SystemSettingsHandler implements j {

    public final MainActivity activity;

    public SystemSettingsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 dialogInterface, b_2 dialogAction) {
        // Lollipop and later open the general settings screen instead of the operator settings
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            // API 20 and below open the network operator screen.
            this.activity.startActivity(new Intent("android.settings.NETWORK_OPERATOR_SETTINGS"));
        }
    }

}
