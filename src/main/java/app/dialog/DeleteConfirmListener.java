package app.dialog;

import d.a.a.b_2;
import d.a.a.h_2;

public class DeleteConfirmListener implements h_2.j {

    public final DeleteWallDialog fragment;

    public DeleteConfirmListener(DeleteWallDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        // This cast relies on the DeleteWallListener check in DeleteWallDialog.onAttach.
        // Confirming only notifies the activity.
        DeleteWallDialog.DeleteWallListener listener = (DeleteWallDialog.DeleteWallListener) fragment.getActivity();
        listener.onConfirm();
    }
}
