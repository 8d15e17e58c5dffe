/*
 * Passes the chosen theme index to the host activity, then stores it under PREF_THEME.
 */
package app.dialog;

import android.view.View;

import app.config.AppConstants;
import app.prefs.PrefManager;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    public final ThemeDialog dialog;

    public ThemeSelectListener(ThemeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        ((ThemeDialog.ThemeListener) this.dialog.getActivity()).onThemeSelected(position);
        // Runs after onThemeSelected, so a read of PREF_THEME inside that call still returns the
        // previous index.
        PrefManager.editor = PrefManager.pref.edit();
        PrefManager.editor.putInt(AppConstants.PREF_THEME, position);
        PrefManager.editor.apply();
        // true accepts the selection.
        return true;
    }
}
