/*
 * Drawer callback that notifies the activity, sets the show-intro flag and launches the intro
 * slider activity with a fade transition. It then unselects the about entry so the drawer
 * highlight does not stay there.
 */
package app.ui;

import android.content.Intent;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.MainActivity;
import com.velneria.walloidpro.havan.sliders.DefaultIntro;

import app.util.AppUtils;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class IntroHandler implements MaterialSectionListener {

    public final MainActivity activity;

    public IntroHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(activity, activity.getCurrentSection());
        AppUtils.setShowIntro(true);
        Intent i = new Intent(activity, DefaultIntro.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        MainActivity.aboutSection.unselect();
    }

}
