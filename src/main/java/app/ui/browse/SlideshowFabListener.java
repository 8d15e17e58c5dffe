/*
 * Each tap logs an analytics event and toggles auto cycle on the slider layout, so taps
 * alternately switch auto cycle on and off.
 */
package app.ui.browse;

import android.view.View;

import com.velneria.walloidpro.chirag.fragments.Slider;

import app.prefs.PrefManager.PrefUtils;

public class SlideshowFabListener implements View.OnClickListener {

  public final Slider slider;

  public SlideshowFabListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void onClick(View view) {
    PrefUtils.trackEvent("Slideshow FAB", "Slider", "Fab Action", "Robin", slider.getActivity());
    PrefUtils.toggleAutoCycle(slider.sliderLayout);
  }
}
