/*
 * Handles taps on the slider's set-wallpaper button. It logs an analytics event, shows the
 * download toast, looks up the wallpaper at the slider's current index, records it in the
 * set-wallpaper history and passes it to the image saver.
 */
package app.ui.browse;

import android.view.View;
import android.widget.Toast;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.fragments.Slider;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.prefs.PrefManager.PrefUtils;

public class SetWallpaperFabListener implements View.OnClickListener {

  public final Slider slider;

  public SetWallpaperFabListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void onClick(View view) {
    PrefUtils.trackEvent("Set_Wallpaper FAB", "Slider",
        "Fab Action", "Robin", slider.getActivity());
    Toast.makeText(AppController.appContext,
        AppController.appContext.getResources().getString(R.string.download_message),
        Toast.LENGTH_SHORT).show();
    final Wallpaper wallpaper = Slider.getWallpapers(slider)
        .get(slider.getCurrentIndex(slider.sliderLayout));
    // Image details, filled in but not passed on
    final String[] imageInfo = new String[10];
    imageInfo[0] = wallpaper.getInfo();
    imageInfo[1] = wallpaper.getFullResolutionUrl();
    imageInfo[2] = "CROP_SET_WALLPAPER";
    PrefUtils.addSetWallHistory(wallpaper);
    // All four flags and the last argument are false here. The download, quick-set and edit
    // buttons each differ from this call by setting one of them.
    Slider.getImageSaver(slider)
        .applyWallpaper(wallpaper, false, false, false, false, slider.getActivity(), false);

  }
}
