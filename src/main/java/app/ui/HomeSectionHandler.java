/*
 * Drawer callback for the home section. It records selected index 0 and notifies the activity.
 * When online it asks the activity to show its home fragment; when offline it swaps in the shared
 * no-internet page unless that page is already current. The theme colors, home title and home
 * highlight are applied in both cases.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.util.AppUtils;
import app.ui.browse.NoInternetFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class HomeSectionHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public HomeSectionHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        AppUtils.setSelectedIndex(0);
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        // The transaction is committed only on the offline branch. Online, it is left uncommitted
        // and showHomeFragment(true) does the display work.
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
            this.activity.showHomeFragment(true);
        } else if (this.fragment != this.activity.getCurrentFragment()) {
            transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
        }
        this.activity.setThemeColors("#3F51B5", "#303F9F");
        this.activity.getToolbar().setTitle(this.activity.getResources().getString(R.string.section1));
        MainActivity.homeSection.select();
    }
}
