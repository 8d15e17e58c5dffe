/*
 * Opens the Slider pager over frame_container when a wallpaper in the grid is tapped, passing the
 * tapped position, a wallpaper list and the grid type. With ads disabled it passes the grid's own
 * list; otherwise it copies the items, capped at gridColumnCount when the favourites widget flag
 * is set. The transaction goes on the back stack under the grid type plus _GRID, and any failure
 * is only logged.
 */
package app.ui.browse;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.fragments.Slider;

import app.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class SliderOpenListener implements AdapterView.OnItemClickListener {

  public final WallpaperGridFragment fragment;

  public SliderOpenListener(WallpaperGridFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
    try {
      List arrayList = new ArrayList<>();
      int wallpaperCount=WallpaperGridFragment.getWallpapers(fragment).size();
      if(AppConstants.adsDisabled)
      {
        arrayList=WallpaperGridFragment.getWallpapers(fragment);
      }
      else
      {
      // For example, with gridColumnCount 3 and 10 wallpapers in a favourites widget grid, only
      // the first 3 are copied; without the flag, all 10 are.
      if (WallpaperGridFragment.isFavWidgetFlag(fragment) && wallpaperCount>AppConstants.gridColumnCount) {
        wallpaperCount=AppConstants.gridColumnCount;
      }
        for (int i=0 ; i<wallpaperCount;i++){
          arrayList.add(WallpaperGridFragment.getWallpapers(fragment).get(i));
        }
      }
      Bundle args = new Bundle();
      args.putInt("Pos", pos);
      // The cast needs an ArrayList of Parcelable items; otherwise the ClassCastException lands in
      // the catch below and nothing opens.
      args.putParcelableArrayList("LIST", (ArrayList<? extends Parcelable>) arrayList);
      args.putString("GRID_TYPE", WallpaperGridFragment.getGridType(fragment));
      Fragment slider = new Slider();
      slider.setArguments(args);
      FragmentTransaction trans = fragment.getActivity().getSupportFragmentManager().beginTransaction();
      trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
      trans.addToBackStack(WallpaperGridFragment.getGridType(fragment) + "_GRID");
      // The slider is added, not replaced, so the grid stays underneath and Back returns to it.
      trans.add(R.id.frame_container, slider).commitAllowingStateLoss();
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING)
        e.printStackTrace();
    }
  }
}
