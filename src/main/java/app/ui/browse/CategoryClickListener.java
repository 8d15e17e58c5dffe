/*
 * Turns a tap on the category fragment's key list into a new fragment added over frame_container.
 * If several categories share the tapped key, it opens a filtered list; otherwise it opens the
 * wallpaper grid of the one category. It reads keys and categories straight from the
 * CategoryListFragment it holds, so its onActivityCreated must have filled both lists before any
 * click arrives.
 */
package app.ui.browse;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.walloidpro.R;

import java.util.ArrayList;

public class CategoryClickListener implements AdapterView.OnItemClickListener {

  public final CategoryListFragment categoryFragment;

  public CategoryClickListener(CategoryListFragment fragment) {
    categoryFragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    Fragment fragment;
    Bundle args = new Bundle();
    // i indexes the de-duplicated keys, not categories. A key shared by several categories opens
    // FilteredCategoryListFragment. A single match opens its wallpaper grid.
    if (categoryFragment.countKey(categoryFragment.categories, categoryFragment.keys.get(i)) > 1) {
      // The filtered fragment gets the full key list, every category and the tapped index, not a
      // list already narrowed to one key.
      args.putStringArrayList("OEM", categoryFragment.keys);
      args.putParcelableArrayList("Exp", (ArrayList<? extends Parcelable>) categoryFragment.categories);
      args.putInt("position", i);
      fragment = new FilteredCategoryListFragment();
      fragment.setArguments(args);
    } else {
      // indexOfKey returns the first category whose key matches ignoring case. If no category
      // matches, it falls back to index 0.
      fragment = WallpaperGridFragment.newAlbumInstance(categoryFragment.categories.get(categoryFragment.indexOfKey(categoryFragment.categories, categoryFragment.keys.get(i))), false);
    }
    FragmentTransaction trans = categoryFragment.getActivity().getSupportFragmentManager().beginTransaction();
    trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
    // The new fragment is added, not replaced, and put on the back stack, so the category list
    // stays underneath and Back pops back to it.
    trans.addToBackStack("fragC1");
    trans.add(R.id.frame_container, fragment, null).commitAllowingStateLoss();
  }
}
