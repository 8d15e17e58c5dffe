/*
 * Opens the next screen when a row of FilteredCategoryListFragment is tapped. It builds a
 * fade-animated transaction, stores it and the session manager on the fragment, and saves the
 * clicked category as the current album. It then opens either another FilteredCategoryListFragment
 * for the clicked badge name (tag mode) or a WallpaperGridFragment for the clicked category.
 */
package app.ui.browse;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Open a category
 */
public class ListItemClickListener implements
    AdapterView.OnItemClickListener {

  public final FilteredCategoryListFragment fragment;
  /**
   * Badge names in row order, built by the fragment in tag mode; the list is empty in the other
   * modes.
   */
  public final List badgeNames;

  public ListItemClickListener(final FilteredCategoryListFragment fragment,
      final List badgeNames) {
    this.fragment = fragment;
    this.badgeNames = badgeNames;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {

    int headerLayoutID = R.id.frame_container;

    final FragmentManager fragmentManager =
        fragment.getActivity().getSupportFragmentManager();
    fragment.transaction = fragmentManager.beginTransaction();

    fragment.transaction.setCustomAnimations(android.R.anim.fade_in,
        android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    // The new fragment is added over the current one in frame_container rather than replacing it.
    // The back-stack entry lets Back remove it.
    fragment.transaction.addToBackStack("fragB");
    fragment.selectionManager = AppController.getInstance().getSessionManager();

    if (fragment.onlyTag) {
      final Fragment categoryListFragment = new FilteredCategoryListFragment();
      final Bundle args = new Bundle();
      fragment.selectionManager.saveCurrentAlbum(fragment.filteredCategories.get(position));
      // The child gets the full category list, the clicked row's badge name, ONLY_TAG false and no
      // "OEM" list. It therefore opens in badge-name mode and lists the categories that carry that
      // badge.
      args.putParcelableArrayList("Exp", (ArrayList<? extends Parcelable>) fragment.categories);
      args.putString("TYPE", "TAGS");
      args.putString("BadgeName", (String) badgeNames.get(position));
      args.putBoolean("ONLY_TAG", false);
      categoryListFragment.setArguments(args);
      // commitAllowingStateLoss lets the commit go through even after the activity has saved its
      // state. The cost is that this change is not part of the saved state.
      fragment.transaction.add(headerLayoutID, categoryListFragment)
          .commitAllowingStateLoss();
    } else {
      // The click is recorded on the category before it is saved as the current album and opened
      // in the grid.
      fragment.filteredCategories.get(position).recordClick();
      fragment.selectionManager.saveCurrentAlbum(fragment.filteredCategories.get(position));

      final Fragment newFragment = WallpaperGridFragment
          .newAlbumInstance(fragment.filteredCategories.get(position), false);
      try {
        fragment.transaction.add(headerLayoutID, newFragment)
            .commitAllowingStateLoss();
      } catch (Exception e) {
        Crashlytics.getInstance().core.logException(e);
        if (AppConstants.DEBUG_LOGGING) {
          e.printStackTrace();
        }
      }
    }
  }
}
