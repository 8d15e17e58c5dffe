/*
 * Cancel-button callback for DeleteWallDialog that forwards to the host activity's
 * DeleteWallListener.onCancel.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class DeleteCancelListener implements MaterialDialog.SingleButtonCallback {

    public final DeleteWallDialog fragment;

    public DeleteCancelListener(DeleteWallDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        // The cast holds because DeleteWallDialog.onAttach rejects any activity that does not
        // implement DeleteWallListener.
        DeleteWallDialog.DeleteWallListener listener = (DeleteWallDialog.DeleteWallListener) fragment.getActivity();
        listener.onCancel();
    }
}
