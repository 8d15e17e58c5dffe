package app.dialog;

import d.a.a.b_2;
import d.a.a.h_2;

/**
 * Calls onConfirm2 on the host activity, which must implement ClearCacheListener.
 */
public class ClearCacheConfirmListener implements h_2.j {

    public final ClearCacheDialog dialog;

    public ClearCacheConfirmListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        ((ClearCacheDialog.ClearCacheListener) this.dialog.getActivity()).onConfirm2();
    }
}
