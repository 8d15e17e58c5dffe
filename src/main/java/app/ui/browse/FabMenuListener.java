package app.ui.browse;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.velneria.walloidpro.chirag.fragments.Slider;

import app.prefs.PrefManager.PrefUtils;

/**
 * Pauses the slider's auto cycle when the FAB menu calls b()
 */
public class FabMenuListener implements FloatingActionsMenu.b_2 {

  public final Slider slider;

  public FabMenuListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void a() {
  }

  @Override
  public void b() {
    // Toggles only while auto cycle is on, so this can stop the slideshow but never start it.
    if (PrefUtils.isAutoCycleEnabled()) {
      PrefUtils.toggleAutoCycle(this.slider.sliderLayout);
    }
  }

}
