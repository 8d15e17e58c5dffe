package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.ui.browse.NoInternetFragment;
import app.ui.browse.WallpaperGridFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

/**
 * Drawer callback that shows the Pribevan history grid over home when online. When offline it shows
 * the shared no-internet page.
 */
public class PribevanHistoryHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public PribevanHistoryHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        // A new grid is built only when switchFragment returns false.
        if (!MainActivity.switchFragment(this.activity, "PribevanHistoryFragment")) {
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                WallpaperGridFragment fragment = WallpaperGridFragment.newGridInstance(Boolean.valueOf(true), "Pribevan History List");
                this.activity.showHomeFragment(false);
                // The grid is added with a "PRIBEVAN_HISTORY" back entry, so Back pops it and returns
                // to home.
                transaction.addToBackStack("PRIBEVAN_HISTORY");
                transaction.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
                MainActivity.homeSection.unselect();
                this.activity.getToolbar().setTitle(this.activity.getResources().getString(R.string.pribevan_history));
                this.activity.setThemeColors("#00BCD4", "#0097A7");
                MainActivity.pribevanHistorySection.select();
                // Title and colors change only on the online path. The return skips the offline
                // branch.
                return;
            }
            // The no-internet page is not replaced with itself.
            if (this.fragment != this.activity.getCurrentFragment()) {
                transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
            }
        }
    }
}
