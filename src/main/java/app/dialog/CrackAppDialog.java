package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velneria.walloidpro.R;
import app.config.AppConstants;
import app.prefs.PrefManager;

import d.a.a.h_2;

/**
 * A dialog with a single positive button, wired to CrackProListener.
 */
public class CrackAppDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        h_2.a_2 builder = new h_2.a_2(getActivity());

        builder.f(R.string.crack_app_title);
        builder.a(R.string.crack_app_description);
        builder.H = false;
        builder.I = false;
        builder.e(R.string.crack_app_pos);
        // Callback for the positive button
        builder.w = new CrackProListener(this);

        return builder.a();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, however it happens. The activity finishes only when the package
        // name matches and the stored crack flag is true; a missing flag reads as false.
        super.onDismiss(dialog);
        // Close the activity once the cracked state has been stored
        if (getActivity().getPackageName().equals("com.velneria.walloid") &&
                PrefManager.pref.getBoolean(AppConstants.CRACK_KEY, false)) {
            PrefManager.PrefUtils.logDebug("MainActivity", "App is cracked");
            getActivity().finish();
        }
    }
}
