/*
 * Drawer callback for the downloads section. After notifying the activity, it calls switchFragment
 * with "DownloadFragment". Only when that returns false does it place a new grid in the frame
 * container and move the drawer highlight, colors and title to downloads. A true result leaves the
 * screen and the drawer as they are.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.grid.GridFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class DownloadsHandler implements MaterialSectionListener {

    public final MainActivity activity;

    public DownloadsHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(activity, activity.getCurrentSection());
        if (!MainActivity.switchFragment(activity, "DownloadFragment")) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The grid is built before the connectivity check because both branches show it; only
            // the way it is placed differs.
            GridFragment gridFrag = GridFragment.newInstance(Boolean.valueOf(false));
            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                activity.showHomeFragment(false);
                transaction.addToBackStack("Downloads");
                // Online, the grid is added on top with a "Downloads" back entry. Offline, it
                // replaces the container content with no back entry, so Back has nothing to undo.
                transaction.add(R.id.frame_container, gridFrag, null).commitAllowingStateLoss();
            } else {
                transaction.replace(R.id.frame_container, gridFrag, null).commitAllowingStateLoss();
            }
            MainActivity.homeSection.unselect();
            activity.setThemeColors("#FF5722", "#E64A19");
            MainActivity.downloadsSection.select();
            activity.getToolbar().setTitle(activity.getResources().getString(R.string.downloads));
        }
    }

}
