/*
 * Connects ClearCacheDialog's positive button to the host activity, fetched from the stored
 * fragment only when the button is clicked.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Calls onConfirmClearCache on the host activity, which must implement ClearCacheListener.
 */
public class ClearCacheConfirmListener implements MaterialDialog.SingleButtonCallback {

    public final ClearCacheDialog dialog;

    public ClearCacheConfirmListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The MaterialDialog and DialogAction arguments are ignored; only the fragment's activity
     * matters.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ((ClearCacheDialog.ClearCacheListener) this.dialog.getActivity()).onConfirmClearCache();
    }
}
