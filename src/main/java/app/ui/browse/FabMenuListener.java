/*
 * Listens to the FAB menu. When the menu collapses while auto cycle is on, it toggles auto cycle
 * on the slider layout, so auto cycle ends up off; expanding the menu does nothing.
 */
package app.ui.browse;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.velneria.walloidpro.chirag.fragments.Slider;

import app.prefs.PrefManager.PrefUtils;

/**
 * Pauses the slider's auto cycle when the FAB menu collapses
 */
public class FabMenuListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {

  public final Slider slider;

  public FabMenuListener(final Slider slider) {
    this.slider = slider;
  }

  @Override
  public void onMenuExpanded() {
  }

  @Override
  public void onMenuCollapsed() {
    if (PrefUtils.isAutoCycleEnabled()) {
      PrefUtils.toggleAutoCycle(this.slider.sliderLayout);
    }
  }

}
