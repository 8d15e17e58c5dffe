/*
 * Drawer callback for the tags section. It notifies the activity and, when online, stacks a
 * filtered category list restricted to tags over the current content. When offline it swaps in the
 * shared no-internet page unless that page is already current. In either case it selects the tags
 * entry, unselects home, and sets this section's colors and title.
 */
package app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.MainActivity;

import java.util.ArrayList;

import app.ui.browse.FilteredCategoryListFragment;
import app.ui.browse.NoInternetFragment;
import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class TagsHandler implements MaterialSectionListener {
    public final MainActivity activity;
    public final NoInternetFragment fragment;

    public TagsHandler(MainActivity activity, NoInternetFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialSection drawerSection) {
        MainActivity.onSectionSelected(this.activity, this.activity.getCurrentSection());
        FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
            Fragment fragment = new FilteredCategoryListFragment();
            Bundle bundle = new Bundle();
            // The activity's tags are passed under "Exp" with type "TAGS". ONLY_TAG set to true
            // tells the list to show tags only. All of these must be set before the commit.
            bundle.putParcelableArrayList("Exp", (ArrayList) this.activity.tagsFromIntent);
            bundle.putString("TYPE", "TAGS");
            bundle.putBoolean("ONLY_TAG", true);
            fragment.setArguments(bundle);
            this.activity.showHomeFragment(false);
            // The "TagSection" back entry lets Back remove the list and reveal the content that
            // add left underneath.
            transaction.addToBackStack("TagSection");
            transaction.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
        } else if (this.fragment != this.activity.getCurrentFragment()) {
            transaction.replace(R.id.frame_container, this.fragment, "NoInternet").commitAllowingStateLoss();
        }
        // These drawer, color and title updates run after either branch, even when nothing was
        // committed offline.
        MainActivity.tagsSection.select();
        MainActivity.homeSection.unselect();
        this.activity.setThemeColors("#00BCD4", "#0097A7");
        // This overload takes the string resource id directly, so the resource lookup used by
        // other sections is not needed.
        this.activity.getToolbar().setTitle(R.string.tags_section);
    }
}
