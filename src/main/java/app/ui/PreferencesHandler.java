/*
 * Drawer callback for settings. It logs a tracking event and starts the preferences activity for a
 * result with request code 100, so the outcome reaches the main activity's onActivityResult under
 * that code. A fade transition follows the launch.
 */
package app.ui;

import android.content.Intent;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.MainActivity;
import com.velneria.walloidpro.havan.settings.PreferencesActivity;

import app.prefs.PrefManager.PrefUtils;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class PreferencesHandler implements MaterialSectionListener {
    public final MainActivity activity;

    public PreferencesHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        PrefUtils.trackEvent("Settings section clicked", "MaterialNavigationDrawer", "Settings", "NavDraw", this.activity);
        Intent intent = new Intent(this.activity, PreferencesActivity.class);
        this.activity.startActivityForResult(intent, 100);
        this.activity.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
    }
}
