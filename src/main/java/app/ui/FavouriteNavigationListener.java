/*
 * Opens the favourites wallpaper grid when its drawer section is clicked. Unless
 * MainActivity.switchFragment handles the "FavouritseFragment" tag, it shows the given no-internet
 * fragment while offline. While online, it adds a new favourites grid on top of the frame
 * container as a back-stack entry and updates the section highlight, toolbar title and theme
 * colors.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;
import app.ui.browse.NoInternetFragment;
import app.ui.browse.WallpaperGridFragment;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;

public class FavouriteNavigationListener implements MaterialSectionListener {
    public final MainActivity activity;
    /**
     * Prebuilt fragment shown in place of the grid while offline; the same instance is reused on
     * every click.
     */
    public final NoInternetFragment fragment;


    public FavouriteNavigationListener(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;

    }

    @Override
    public void onClick(MaterialSection section) {


        MainActivity.onSectionSelected(activity, activity.getCurrentSection());
        // When switchFragment returns true for this tag, the handler does nothing more.
        if (MainActivity.switchFragment(activity, "FavouritseFragment")) ;
        else {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in,
                    android.R.anim.fade_out);
            if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
                // The identity check skips the replace when the no-internet fragment is already
                // showing.
                if (fragment != activity.getCurrentFragment())
                    ft.replace(R.id.frame_container, fragment, "NoInternet").commitAllowingStateLoss();
            } else {
                // This local variable shadows the fragment field. The grid is added rather than
                // replaced, so it stacks above the current content, and popping the back stack
                // removes it.
                WallpaperGridFragment fragment = WallpaperGridFragment.newGridInstance(true, "Favourites");
                activity.showHomeFragment(false);
                ft.addToBackStack("Favourite");
                ft.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();

                MainActivity.homeSection.unselect();
                activity.getToolbar().setTitle(activity.getResources().getString(R.string.section4));
                activity.setThemeColors("#8BC34A", "#689F38");

                MainActivity.favoritesSection.select();

            }
        }
    }
}
