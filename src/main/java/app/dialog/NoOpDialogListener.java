/*
 * A button callback whose click does nothing; its constructor takes a ClearDataDialog but keeps no
 * reference to it.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class NoOpDialogListener implements MaterialDialog.SingleButtonCallback {

    public NoOpDialogListener(ClearDataDialog dialog) {
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
    }
}
