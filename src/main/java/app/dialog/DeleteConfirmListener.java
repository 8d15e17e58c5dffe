/*
 * Positive-button callback for DeleteWallDialog that forwards to onConfirm of the host activity.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DeleteConfirmListener implements MaterialDialog.SingleButtonCallback {

    public final DeleteWallDialog fragment;

    public DeleteConfirmListener(DeleteWallDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The cast is backed by the same onAttach check; the activity is looked up when the button
        // is pressed.
        DeleteWallDialog.DeleteWallListener listener = (DeleteWallDialog.DeleteWallListener) fragment.getActivity();
        listener.onConfirm();
    }
}
