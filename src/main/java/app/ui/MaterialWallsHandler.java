/*
 * Drawer callback for the material walls section. It records selected index 2 and notifies the
 * activity. When online it logs a tracking event and stacks an album grid for the first featured
 * category over the current content. When offline it swaps in the shared no-internet page unless
 * that page is already current. In either case it moves the highlight from home to this section
 * and sets its colors and title.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.util.AppUtils;
import app.ui.browse.NoInternetFragment;
import app.ui.browse.WallpaperGridFragment;
import app.prefs.PrefManager.PrefUtils;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class MaterialWallsHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public MaterialWallsHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        AppUtils.setSelectedIndex(2);
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
            // The tracking event is logged only on the online branch.
            PrefUtils.trackEvent("Material Walls", "Material Walls", "Material Walls", "Jordan", this.activity);
            // featuredCategories must be non-empty here, or get(0) throws before anything is
            // committed.
            WallpaperGridFragment fragment = WallpaperGridFragment.newAlbumInstance(this.activity.featuredCategories.get(0), false);
            this.activity.showHomeFragment(false);
            transaction.addToBackStack("MaterialSection");
            // Adding keeps the previous content underneath, and the "MaterialSection" back entry
            // lets Back return to it.
            transaction.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
        } else if (this.fragment != this.activity.getCurrentFragment()) {
            transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
        }
        MainActivity.homeSection.unselect();
        this.activity.setThemeColors("#F44336", "#D32F2F");
        this.activity.getToolbar().setTitle(this.activity.getResources().getString(R.string.material_walls_title));
        MainActivity.materialWallsSection.select();
    }
}
