package app.dialog;

import d.a.a.b_2;
import d.a.a.h_2;

/**
 * Calls onCancel2 on the host activity, which must implement ClearCacheListener.
 */
public class ClearCacheCancelListener implements h_2.j {

    public final ClearCacheDialog dialog;

    public ClearCacheCancelListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        ((ClearCacheDialog.ClearCacheListener) this.dialog.getActivity()).onCancel2();
    }
}
