/*
 * Drawer callback for notifications, built with a ready-made wallpaper grid and a title that are
 * reused on every click. It notifies the activity, then calls switchFragment with
 * "NotificationFragment". Only when that returns false does it continue: online it replaces the
 * container content with the stored grid and unselects home, and offline it swaps in the
 * no-internet page unless that page is already current. After either branch it selects the
 * notification entry and applies the colors and the stored title.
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

public class NotificationHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;
    /**
     * The same grid instance is placed on every online click; no new one is built.
     */
    public final WallpaperGridFragment listFragment;
    public final String title;

    public NotificationHandler(MainActivity activity, NoInternetFragment fragment, WallpaperGridFragment listFragment, String title) {
        this.activity = activity;
        this.fragment = fragment;
        this.listFragment = listFragment;
        this.title = title;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        if (!MainActivity.switchFragment(this.activity, "NotificationFragment")) {
            FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
                // Replace with no back-stack entry, so Back does not return to the previous
                // content. Home is unselected only on this branch.
                transaction.replace(R.id.frame_container, this.listFragment, null).commitAllowingStateLoss();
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
