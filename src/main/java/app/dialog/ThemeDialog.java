package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import app.config.AppConstants;
import app.prefs.PrefManager;
import d.a.a.h_2;

/**
 * Lists the app themes and reports the picked index to the host activity through ThemeListener.
 */
public class ThemeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved theme index, or 0 if none has been stored yet.
        int theme = PrefManager.pref.getInt(AppConstants.PREF_THEME, 0);

        h_2.a_2 builder = new h_2.a_2(getActivity());
        builder.f(R.string.pref_themes_title);
        builder.b(R.array.app_themes);
        ThemeSelectListener listener = new ThemeSelectListener(this);
        builder.K = theme;
        builder.B = listener;
        builder.e(R.string.apply);
        return builder.a();
    }


    /**
     * The hosting activity must implement this, because ThemeSelectListener casts to it.
     */
    public interface ThemeListener {
        void onThemeSelected(int which);
    }
}
