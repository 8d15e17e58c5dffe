/*
 * Keeps the single clear boxes of a ClearDataDialog in step with its "clear all" box. Checking it
 * shows addressLabel, checks and locks all seven single boxes and greys their titles. Unchecking
 * it hides the label, clears and unlocks the boxes, and copies clearAllTitle's color and alpha
 * back onto the seven titles.
 */
package app.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

public class ToggleAllListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the dialog whose fourteen views, seven boxes and seven titles, this listener changes,
     * along with addressLabel and clearAllTitle.
     */
    public final ClearDataDialog dialog;

    public ToggleAllListener(ClearDataDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Each branch sets every one of the seven boxes and titles, so the final look depends only on
     * the current state, not on earlier toggles.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the button's state rather than the isChecked argument; both give the same value
        // inside this callback.
        if (buttonView.isChecked()) {
            dialog.addressLabel.setVisibility(View.VISIBLE);
            // All seven boxes are checked so the dialog shows what the clear-all path in
            // ClearWallpapersListener will do, though that path does not read them.
            dialog.clearCacheCheckBox.setChecked(true);
            dialog.clearDownloadCheckBox.setChecked(true);
            dialog.clearFavCheckBox.setChecked(true);
            dialog.clearWidgetHistoryCheckBox.setChecked(true);
            dialog.resetCounterCheckBox.setChecked(true);
            dialog.wallHistoryCheckBox.setChecked(true);
            dialog.pribevanHistoryCheckBox.setChecked(true);
            // Disabled so the user cannot uncheck a single box while clear all is on.
            dialog.clearCacheCheckBox.setEnabled(false);
            dialog.clearDownloadCheckBox.setEnabled(false);
            dialog.clearFavCheckBox.setEnabled(false);
            dialog.clearWidgetHistoryCheckBox.setEnabled(false);
            dialog.resetCounterCheckBox.setEnabled(false);
            dialog.wallHistoryCheckBox.setEnabled(false);
            dialog.pribevanHistoryCheckBox.setEnabled(false);
            // make title texts as disabled texts
            dialog.clearCacheTitle.setTextColor(Color.LTGRAY);
            dialog.clearDownloadTitle.setTextColor(Color.LTGRAY);
            dialog.clearFavTitle.setTextColor(Color.LTGRAY);
            dialog.widgetHistoryTitle.setTextColor(Color.LTGRAY);
            dialog.resetCounterTitle.setTextColor(Color.LTGRAY);
            dialog.wallHistoryTitle.setTextColor(Color.LTGRAY);
            dialog.pribevanHistoryTitle.setTextColor(Color.LTGRAY);
            // make title texts fully opaque
            dialog.clearCacheTitle.setAlpha(1.0f);
            dialog.clearDownloadTitle.setAlpha(1.0f);
            dialog.clearFavTitle.setAlpha(1.0f);
            dialog.widgetHistoryTitle.setAlpha(1.0f);
            dialog.resetCounterTitle.setAlpha(1.0f);
            dialog.wallHistoryTitle.setAlpha(1.0f);
            dialog.pribevanHistoryTitle.setAlpha(1.0f);
            // Disable texts
            dialog.clearCacheTitle.setEnabled(false);
            dialog.clearDownloadTitle.setEnabled(false);
            dialog.clearFavTitle.setEnabled(false);
            dialog.widgetHistoryTitle.setEnabled(false);
            dialog.resetCounterTitle.setEnabled(false);
            dialog.wallHistoryTitle.setEnabled(false);
            dialog.pribevanHistoryTitle.setEnabled(false);
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so the rows below do not shift
            // on each toggle.
            dialog.addressLabel.setVisibility(View.INVISIBLE);
            // Turning clear all off also clears every single box, so choices made before it was
            // turned on are not restored.
            dialog.clearCacheCheckBox.setChecked(false);
            dialog.clearDownloadCheckBox.setChecked(false);
            dialog.clearFavCheckBox.setChecked(false);
            dialog.clearWidgetHistoryCheckBox.setChecked(false);
            dialog.resetCounterCheckBox.setChecked(false);
            dialog.wallHistoryCheckBox.setChecked(false);
            dialog.pribevanHistoryCheckBox.setChecked(false);
            // Re-enabled so each box can again be chosen on its own; the titles below then take
            // clearAllTitle's current color and alpha, matching an enabled title rather than
            // restoring a stored value.
            dialog.clearCacheCheckBox.setEnabled(true);
            dialog.clearDownloadCheckBox.setEnabled(true);
            dialog.clearFavCheckBox.setEnabled(true);
            dialog.clearWidgetHistoryCheckBox.setEnabled(true);
            dialog.resetCounterCheckBox.setEnabled(true);
            dialog.wallHistoryCheckBox.setEnabled(true);
            dialog.pribevanHistoryCheckBox.setEnabled(true);
            // revert title texts to normal texts
            dialog.clearCacheTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.clearDownloadTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.clearFavTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.widgetHistoryTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.resetCounterTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.wallHistoryTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            dialog.pribevanHistoryTitle.setTextColor(dialog.clearAllTitle.getCurrentTextColor());
            // revert title alphas to normal alphas
            dialog.clearCacheTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.clearDownloadTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.clearFavTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.widgetHistoryTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.resetCounterTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.wallHistoryTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            dialog.pribevanHistoryTitle.setAlpha(dialog.clearAllTitle.getAlpha());
            // Enable texts
            dialog.clearCacheTitle.setEnabled(true);
            dialog.clearDownloadTitle.setEnabled(true);
            dialog.clearFavTitle.setEnabled(true);
            dialog.widgetHistoryTitle.setEnabled(true);
            dialog.resetCounterTitle.setEnabled(true);
            dialog.wallHistoryTitle.setEnabled(true);
            dialog.pribevanHistoryTitle.setEnabled(true);
        }
    }
}
