/*
 * Toggles a category's widget selection when a row of WidgetSelectFragment is tapped, keeping the
 * stored selection and the row's switch in step. With ads enabled, some taps open DefaultIntro
 * instead of changing anything: tapping the first row, selecting a fourth category, and
 * unselecting when the count equals the list size minus three.
 */
package app.ui.browse;

import android.content.Intent;
import android.support.design.R;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.walloidpro.havan.sliders.DefaultIntro;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;

public class WidgetSelectClickListener implements
    AdapterView.OnItemClickListener {

  /**
   * The fragment whose categoryNames line up with list positions. Note that the parent argument of
   * onItemClick is the list view, not this field.
   */
  public final WidgetSelectFragment parent;

  public WidgetSelectClickListener(final WidgetSelectFragment parent) {
    this.parent = parent;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    final int selectionCount = PrefUtils.getWidgetSelectionCount();
    // The switch id is looked up in the support design library's R, not the app's.
    final SwitchCompat checkBox = (SwitchCompat) view
        .findViewById(R.id.checkbox);

    if (position == 0 && !AppConstants.adsDisabled) {
      AppUtils.setShowIntro(true);
      this.parent.startActivity(new Intent(this.parent.getActivity(), DefaultIntro.class));
      this.parent.getActivity()
          .overridePendingTransition(com.velneria.walloidpro.R.xml.fade_in,
              com.velneria.walloidpro.R.xml.fade_out);
    } else if (checkBox.isChecked()) {
      // Example: with 10 rows and ads enabled, unselecting while 7 categories are selected opens
      // the intro, because 10 - 3 = 7.
      if (!AppConstants.adsDisabled && selectionCount == (this.parent.categoryNames.size() - 3)) {
        AppUtils.setShowIntro(true);
        this.parent.startActivity(new Intent(this.parent.getActivity(), DefaultIntro.class));
        this.parent.getActivity()
            .overridePendingTransition(com.velneria.walloidpro.R.xml.fade_in,
                com.velneria.walloidpro.R.xml.fade_out);
      } else {
        PrefUtils.removeWidgetSelection(this.parent.categoryNames.get(position));
        // After the stored selection is removed, the switch is flipped to match.
        checkBox.setChecked(!checkBox.isChecked());
      }
    } else {
      PrefUtils.logError("LVWS", "selectedCount =" + selectionCount);
      // Example: with ads enabled and 3 categories already selected, the count exceeds 2, so the
      // intro opens instead of adding a fourth.
      if (!AppConstants.adsDisabled && selectionCount > 2) {
        AppUtils.setShowIntro(true);
        this.parent.startActivity(new Intent(this.parent.getActivity(), DefaultIntro.class));
        this.parent.getActivity()
            .overridePendingTransition(com.velneria.walloidpro.R.xml.fade_in,
                com.velneria.walloidpro.R.xml.fade_out);
      } else {
        PrefUtils.addWidgetSelection(this.parent.categoryNames.get(position));
        checkBox.setChecked(!checkBox.isChecked());
      }
    }
  }
}
