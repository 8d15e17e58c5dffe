package app.ui.browse;

import android.content.Intent;
import android.support.design.R;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;

import com.velneria.walloidpro.havan.sliders.DefaultIntro;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.util.AppUtils;

/**
 * Listener for user clicks on the category list.
 */
public class CategoryToggleListener implements AdapterView.OnItemClickListener {

    /**
     * Fragment whose categoryNames list maps each row position to an album name.
     */
    public final CategoryFragment fragment;

    public CategoryToggleListener(final CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> av, final View v, final int position, final long id) {
        //When a cell is clicked, toggle the checkbox value
        final SwitchCompat checkBox = (SwitchCompat) v.findViewById(R.id.checkbox);

        // Read before the switch is toggled, so this is the number of selections saved before this
        // click.
        final int selectionCount = PrefManager.PrefUtils.getWidgetSelectionCount();

        if (checkBox.isChecked()) {
            // With ads enabled, unchecking when the count equals categoryNames.size() - 3 opens the
            // intro instead, and the switch stays checked. For example, with 10 ids the count must
            // be 7.
            if (!AppConstants.adsDisabled && selectionCount==(fragment.categoryNames.size()-3)){
                //Open the intro
                fragment.startActivity(new Intent(fragment.getActivity(),
                        DefaultIntro.class));
                fragment.getActivity().overridePendingTransition(com.velneria.walloidpro.R.xml.fade_in,
                        com.velneria.walloidpro.R.xml.fade_out);
            }
            else {
                //uncheck
                fragment.getActivity();
                // The position indexes categoryNames directly, so row 0 is the "Favourites" entry
                // the fragment inserts.
                PrefManager.PrefUtils.removeWidgetSelection(fragment.categoryNames
                        .get(position));
                // The switch flips only after the preference has changed.
                checkBox.setChecked(!checkBox.isChecked());
            }


        } else {
            PrefManager.PrefUtils.logError("LVWS",
                    "selectionCount =" + selectionCount);
            // With ads enabled and more than 2 already selected, a new check opens the intro.
            // Nothing is saved and the switch is not flipped.
            if (!AppConstants.adsDisabled && selectionCount > 2){
                // Open the intro
                AppUtils.setShowIntro(true);
                fragment.startActivity(new Intent(fragment.getActivity(),
                        DefaultIntro.class));
                fragment.getActivity().overridePendingTransition(com.velneria.walloidpro.R.xml.fade_in,
                        com.velneria.walloidpro.R.xml.fade_out);

            } else {
                //check
                fragment.getActivity();
                PrefManager.PrefUtils.addWidgetSelection(fragment.categoryNames
                        .get(position));
                checkBox.setChecked(!checkBox.isChecked());
            }
        }
    }
}
