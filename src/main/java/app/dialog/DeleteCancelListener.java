package app.dialog;

import d.a.a.b_2;
import d.a.a.h_2;

public class DeleteCancelListener implements h_2.j {

    public final DeleteWallDialog fragment;

    public DeleteCancelListener(DeleteWallDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        // DeleteWallDialog.onAttach already checked that the activity implements
        // DeleteWallListener, so this cast holds.
        DeleteWallDialog.DeleteWallListener listener = (DeleteWallDialog.DeleteWallListener) fragment.getActivity();
        listener.onCancel();
    }
}
