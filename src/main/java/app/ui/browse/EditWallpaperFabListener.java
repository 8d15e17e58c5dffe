/*
 * Handles taps on the slider's edit button. After logging an analytics event and showing the
 * download toast, it takes the wallpaper at the slider's current index, adds it to the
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

public class EditWallpaperFabListener implements View.OnClickListener {

  public final Slider slider;

  public EditWallpaperFabListener(final Slider slider) {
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
    PrefUtils.addSetWallHistory(wallpaper);
    // Among the slider buttons in this package, only this one sets the last applyWallpaper
    // argument. The four flags before it are all false, as they are for the plain set button.
    Slider.getImageSaver(slider)
        .applyWallpaper(wallpaper, false, false, false, false, slider.getActivity(), true);

    // Image details, filled in but not passed on
    final String[] imageInfo = new String[10];
    imageInfo[0] = wallpaper.getInfo();
    imageInfo[1] = wallpaper.getFullResolutionUrl();
    imageInfo[2] = "EDIT_WALLPAPER";

  }
}
