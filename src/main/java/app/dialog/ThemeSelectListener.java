package app.dialog;

import android.view.View;

import app.config.AppConstants;
import app.prefs.PrefManager;
import d.a.a.h_2;

public class ThemeSelectListener implements h_2.g_2 {

    public final ThemeDialog dialog;

    public ThemeSelectListener(ThemeDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The host activity must implement ThemeDialog.ThemeListener, or this cast throws
     * ClassCastException. The position is then saved under PREF_THEME.
     */
    @Override
    public boolean a(h_2 dialog, View itemView, int position, CharSequence text) {
        ((ThemeDialog.ThemeListener) this.dialog.getActivity()).onThemeSelected(position);
        PrefManager.editor = PrefManager.pref.edit();
        PrefManager.editor.putInt(AppConstants.PREF_THEME, position);
        PrefManager.editor.apply();
        return true;
    }
}
