/*
 * Asks the user to confirm deleting a wallpaper and reports the answer to the host activity. The
 * positive and negative buttons are handled by DeleteConfirmListener and DeleteCancelListener,
 * which cast the activity to DeleteWallListener; onAttach guarantees that cast by rejecting other
 * hosts.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DeleteWallDialog extends DialogFragment {

    public interface DeleteWallListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time with ClassCastException, so a wrong host is caught before any
        // button is pressed.
        if (!(activity instanceof DeleteWallListener)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        builder.title(R.string.pref_title_delete_wall);
        builder.content(R.string.pref_description_delete_wall);
        // The positive label reuses the whatsnewpositivebutton string.
        builder.positiveText(R.string.whatsnewpositivebutton);
        builder.negativeText(R.string.cancelbutton);
        // Callbacks for the positive and cancel buttons
        builder.onPositive(new DeleteConfirmListener(this));
        builder.onNegative(new DeleteCancelListener(this));

        return builder.build();
    }
}
