package app.ui;

import android.content.Intent;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.MainActivity;
import com.velneria.walloidpro.havan.settings.PreferencesActivity;

import app.prefs.PrefManager.PrefUtils;
import g.a.a.a.a.a_2;
import drawer.material.navigation.elements.DrawerSection;

/**
 * Drawer callback that logs the tap, then opens preferences for a result.
 */
public class PreferencesHandler implements a_2 {
    public final MainActivity activity;

    public PreferencesHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DrawerSection drawerSection) {
        PrefUtils.trackEvent("Settings section clicked", "MaterialNavigationDrawer", "Settings", "NavDraw", this.activity);
        Intent intent = new Intent(this.activity, PreferencesActivity.class);
        // The result returns to MainActivity with request code 100, so any check there must use
        // the same value.
        this.activity.startActivityForResult(intent, 100);
        this.activity.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
}
