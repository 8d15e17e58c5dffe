/*
 * Drawer callback for the set-wallpaper history section. It notifies the activity, then calls
 * switchFragment with "SetWallHistoryFragment"; nothing more happens if that returns true.
 * Otherwise, online it builds a new grid for the "Set Wall History List", stacks it over the
 * content with a back entry, and moves highlight, title and colors to this section. Offline it
 * only swaps in the no-internet page, unless that page is already current.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.ui.browse.NoInternetFragment;
import app.ui.browse.WallpaperGridFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class SetWallHistoryHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public SetWallHistoryHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        // A new grid is built only when switchFragment returns false.
        if (!MainActivity.switchFragment(this.activity, "SetWallHistoryFragment")) {
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                WallpaperGridFragment fragment = WallpaperGridFragment.newGridInstance(Boolean.valueOf(true), "Set Wall History List");
                this.activity.showHomeFragment(false);
                // The "SET_WALL_HISTORY" back entry lets Back pop the grid and show the content
                // underneath again.
                transaction.addToBackStack("SET_WALL_HISTORY");
                transaction.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
                MainActivity.homeSection.unselect();
                this.activity.getToolbar().setTitle(this.activity.getResources().getString(R.string.set_wall_history));
                this.activity.setThemeColors("#607D8B", "#455A64");
                MainActivity.setWallHistorySection.select();
                // Returning here keeps the offline replace below from running after the online
                // commit.
                return;
            }
            // Offline, the drawer highlight, toolbar title and colors are left unchanged; only the
            // container content changes.
            if (this.fragment != this.activity.getCurrentFragment()) {
                transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
            }
        }
    }
}
