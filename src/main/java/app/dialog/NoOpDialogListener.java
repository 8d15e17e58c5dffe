package app.dialog;

import d.a.a.b_2;
import d.a.a.h_2;

/**
 * Ignores the click. The constructor argument is not stored.
 */
public class NoOpDialogListener implements h_2.j {

    public NoOpDialogListener(ClearDataDialog dialog) {
    }

    @Override
    public void a(h_2 materialDialog, b_2 dialogAction) {
    }
}
