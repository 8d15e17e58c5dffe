/*
 * Handles taps on the slider's quick-set button. It logs an analytics event, shows the download
 * toast, adds the wallpaper at the slider's current index to the set-wallpaper history, and passes
 * it to the image saver.
 */
package app.ui.browse;

import android.view.View;
import android.widget.Toast;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.fragments.Slider;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.prefs.PrefManager.PrefUtils;

/**
 * Quick set wallpaper FAB
 */
public class QuickSetFabListener implements View.OnClickListener {

  public final Slider slider;

  public QuickSetFabListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void onClick(View view) {
    PrefUtils.trackEvent("Quick_Set_Wallpaper FAB", "Slider",
        "Fab Action", "Robin", slider.getActivity());
    Toast.makeText(AppController.appContext,
        AppController.appContext.getResources()
            .getString(R.string.download_message), Toast.LENGTH_SHORT)
        .show();

    final Wallpaper wallpaper = Slider.getWallpapers(slider)
        .get(slider.getCurrentIndex(slider.sliderLayout));
    PrefUtils.addSetWallHistory(wallpaper);
    // Image details, filled in but not passed on
    final String[] imageInfo = new String[10];
    imageInfo[0] = wallpaper.getInfo();
    imageInfo[1] = wallpaper.getFullResolutionUrl();
    imageInfo[2] = "QUICK_SET_WALLPAPER";
    // This call differs from the plain set button only in the fourth flag, which is true here. The
    // first three flags and the last argument stay false.
    Slider.getImageSaver(slider)
        .applyWallpaper(wallpaper, false, false, false, true, slider.getActivity(), false);
  }
}
