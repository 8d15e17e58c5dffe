/*
 * Drawer callback for offline mode. It notifies the activity and closes the drawer if it is open.
 * It then empties the back stack and replaces the container content with a new grid tagged
 * "OFFLINE_MODE". Connectivity is not checked, so the same steps run online and offline.
 */
package app.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.MainActivity;

import app.grid.GridFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.util.MaterialDrawerLayout;

public class OfflineModeHandler implements MaterialSectionListener {

    public final MainActivity activity;

    public OfflineModeHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        MaterialDrawerLayout drawerLayout = (MaterialDrawerLayout) this.activity.findViewById(R.id.drawer_layout);
        RelativeLayout drawers = (RelativeLayout) this.activity.findViewById(R.id.drawer);
        MainActivity.isTablet(this.activity);
        if (drawerLayout.isDrawerOpen(drawers)) {
            drawerLayout.closeDrawer(drawers);
        }
        // The grid gets a true flag here, where the downloads section passes false.
        GridFragment fragment = GridFragment.newInstance(Boolean.valueOf(true));
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Clear the whole back stack before showing the offline grid
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // popBackStackImmediate above runs synchronously, so every entry is already popped when
        // this replace commits. With no back entry added, Back does not return to earlier content.
        transaction.replace(R.id.frame_container, fragment, "OFFLINE_MODE").commitAllowingStateLoss();
    }

}
