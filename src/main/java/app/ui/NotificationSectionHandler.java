/*
 * Drawer callback for notifications that shows a ready-made filtered category list, passed to the
 * constructor with the title and reused on every click. It notifies the activity, then calls
 * switchFragment with the same "NotificationFragment" tag. Only when that returns false does it
 * continue: online it replaces the container content with the stored list and unselects home, and
 * offline it swaps in the no-internet page unless that page is already current. After either
 * branch it selects the notification entry and applies the colors and the stored title.
 */
package app.ui;

import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import app.ui.browse.FilteredCategoryListFragment;
import app.ui.browse.NoInternetFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class NotificationSectionHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;
    public final FilteredCategoryListFragment page;
    public final String title;

    public NotificationSectionHandler(MainActivity activity, NoInternetFragment fragment, FilteredCategoryListFragment page, String title) {
        this.activity = activity;
        this.fragment = fragment;
        this.page = page;
        this.title = title;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        if (!MainActivity.switchFragment(this.activity, "NotificationFragment")) {
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                // No back entry is added, so Back does not undo this replace. The same list
                // instance is placed on each online click.
                transaction.replace(R.id.frame_container, this.page, null).commitAllowingStateLoss();
                MainActivity.homeSection.unselect();
            } else if (this.fragment != this.activity.getCurrentFragment()) {
                transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
            }
            MainActivity.notificationSection.select();
            this.activity.setThemeColors("#3F51B5", "#303F9F");
            // The title comes from the constructor, not from string resources.
            this.activity.getToolbar().setTitle(this.title);
        }
    }
}
