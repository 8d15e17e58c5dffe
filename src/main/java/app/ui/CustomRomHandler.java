/*
 * Drawer callback for the collections section. On click it records selected index 1 and notifies
 * the activity of the section change. When the network is connected it stacks a category list over
 * the current content; when it is not, it swaps in the shared no-internet page. In either case it
 * then moves the drawer highlight from home to collections and applies this section's theme colors
 * and toolbar title. The activity and no-internet fragment passed to the constructor are reused on
 * every click.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import java.util.ArrayList;

import app.util.AppUtils;
import app.ui.browse.CategoryListFragment;
import app.ui.browse.NoInternetFragment;
import app.config.AppConstants;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class CustomRomHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public CustomRomHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        AppUtils.setSelectedIndex(1);
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, and the pop-enter and pop-exit that run when Back
        // reverses this transaction.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
            Fragment fragment = new CategoryListFragment();
            Bundle bundle = new Bundle();
            // The activity's recent categories go in under "TEMP" and the theme type under "TYPE".
            // Arguments must be attached before the fragment is committed.
            bundle.putParcelableArrayList("TEMP", (ArrayList) this.activity.recentCategories);
            bundle.putString("TYPE", AppConstants.THEME_CUSTOM);
            fragment.setArguments(bundle);
            this.activity.showHomeFragment(false);
            // Adding rather than replacing keeps the existing fragment in the container under the
            // list. The "CustomRom" back entry lets Back remove the list again.
            transaction.addToBackStack("CustomRom");
            // commitAllowingStateLoss commits even after the activity has saved its state, but
            // then this change may not be restored later.
            transaction.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
        } else if (this.fragment != this.activity.getCurrentFragment()) {
            // The identity check skips the replace when the no-internet page is already showing,
            // so repeated offline clicks do not recommit the same instance.
            transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
        }
        MainActivity.homeSection.unselect();
        MainActivity.collectionsSection.select();
        this.activity.setThemeColors("#009688", "#00796B");
        this.activity.getToolbar().setTitle(this.activity.getResources().getString(R.string.section2));
    }
}
