package app.ui;

import android.content.Intent;

import com.velneria.walloidpro.havan.MainActivity;

import d.a.a.b_2;
import d.a.a.h_2;
import d.a.a.h_2.j;

/**
 * Dialog button callback that opens the system Wi-Fi settings screen.
 */
public class WifiSettingsHandler implements j {

    public final MainActivity activity;

    public WifiSettingsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(h_2 dialogInterface, b_2 dialogAction) {
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

}
