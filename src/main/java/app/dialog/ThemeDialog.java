/*
 * Shows a single-choice list of app themes with the stored theme preselected; ThemeSelectListener
 * receives the chosen index.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import app.config.AppConstants;
import app.prefs.PrefManager;
import com.afollestad.materialdialogs.MaterialDialog;

public class ThemeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no stored theme, index 0, the first item of app_themes, is preselected.
        int theme = PrefManager.pref.getInt(AppConstants.PREF_THEME, 0);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.pref_themes_title);
        builder.items(R.array.app_themes);
        ThemeSelectListener listener = new ThemeSelectListener(this);
        builder.itemsCallbackSingleChoice(theme, listener);
        builder.positiveText(R.string.apply);
        return builder.build();
    }


    /**
     * The host activity must implement this, since ThemeSelectListener casts getActivity() to it.
     */
    public interface ThemeListener {
        void onThemeSelected(int which);
    }
}
