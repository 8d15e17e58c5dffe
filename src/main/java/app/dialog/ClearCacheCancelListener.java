/*
 * Connects ClearCacheDialog's negative button to the host activity; the activity is fetched from
 * the stored fragment at click time, not at construction.
 */
package app.dialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Calls onCancelClearCache on the host activity, which must implement ClearCacheListener.
 */
public class ClearCacheCancelListener implements MaterialDialog.SingleButtonCallback {

    public final ClearCacheDialog dialog;

    public ClearCacheCancelListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Both arguments are unused.
     */
    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        ((ClearCacheDialog.ClearCacheListener) this.dialog.getActivity()).onCancelClearCache();
    }
}
