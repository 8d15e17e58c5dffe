/*
 * Handles taps on the slider's download button. It logs an analytics event, looks up the wallpaper
 * at the slider's current index and passes it to the slider's image saver with the first flag set
 * and the others cleared. Unlike the set-wallpaper buttons in this package, it shows no toast and
 * records no history.
 */
package app.ui.browse;

import android.view.View;

import com.velneria.walloidpro.chirag.fragments.Slider;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import app.prefs.PrefManager.PrefUtils;

/**
 * Wallpaper download FAB click
 */
public class DownloadFabListener implements View.OnClickListener {

  public final Slider slider;

  public DownloadFabListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void onClick(View view) {
    PrefUtils.trackEvent("Download FAB", "Slider",
        "Fab Action", "Robin", this.slider.getActivity());
    final Wallpaper wallpaper = Slider.getWallpapers(this.slider)
        .get(this.slider.getCurrentIndex(this.slider.sliderLayout));

    // Image details, filled in but not passed on
    final String[] imageInfo = new String[10];
    imageInfo[0] = wallpaper.getInfo();
    imageInfo[1] = wallpaper.getFullResolutionUrl();
    imageInfo[2] = "DOWNLOAD_WALLPAPER";
    Slider.getImageSaver(this.slider)
        .applyWallpaper(wallpaper, true, false, false, false, this.slider.getActivity(), false);
  }
}
