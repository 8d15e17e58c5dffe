/*
 * Shows a message dialog that cannot be cancelled, whose single positive button goes to
 * CrackProListener. When the dialog is dismissed, the host activity is finished if its package
 * name equals the given value and the stored CRACK_KEY flag is true.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.velneria.walloidpro.R;
import app.config.AppConstants;
import app.prefs.PrefManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class CrackAppDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title(R.string.crack_app_title);
        builder.content(R.string.crack_app_description);
        // With cancelable and canceledOnTouchOutside both false, back presses and outside taps do
        // not close it; the positive button is the way out.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        builder.positiveText(R.string.crack_app_pos);
        // Callback for the positive button
        builder.onPositive(new CrackProListener(this));

        return builder.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Close the activity once the cracked state has been stored
        if (getActivity().getPackageName().equals("com.velneria.walloid") &&
                PrefManager.pref.getBoolean(AppConstants.CRACK_KEY, false)) {
            PrefManager.PrefUtils.logDebug("MainActivity", "App is cracked");
            getActivity().finish();
        }
    }
}
