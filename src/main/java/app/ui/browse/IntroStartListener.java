/*
 * On click, sets the show-intro flag through AppUtils and launches DefaultIntro from the grid
 * fragment with a fade transition.
 */
package app.ui.browse;

import android.content.Intent;
import android.view.View;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.havan.sliders.DefaultIntro;

import app.util.AppUtils;

public class IntroStartListener implements View.OnClickListener {

  public final WallpaperGridFragment fragment;

  public IntroStartListener(WallpaperGridFragment fragment) {

    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {

    // The flag is stored before startActivity, so it is already set when DefaultIntro starts.
    AppUtils.setShowIntro(true);
    fragment.startActivity(new Intent(fragment.getActivity(), DefaultIntro.class));
    fragment.getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
  }
}
