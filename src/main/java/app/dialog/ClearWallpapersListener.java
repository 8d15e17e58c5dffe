/*
 * Runs the clean-up steps chosen in a ClearDataDialog when the callback fires, reading the
 * dialog's checkboxes at click time. The "clear all" box takes one path through all eight steps.
 * Otherwise each checked single box runs its own steps and shows a snackbar.
 */
package app.dialog;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.havan.settings.PreferencesActivity;

import app.prefs.PrefManager;
import app.util.AppUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ClearWallpapersListener implements MaterialDialog.SingleButtonCallback {
    /**
     * Source of the checkbox states, of showSnackbar and getString, and of the activity passed to
     * clearAppCache.
     */
    public final ClearDataDialog dialog;

    public ClearWallpapersListener(ClearDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
        // When "clear all" is checked, every step runs once and one snackbar is shown, and the
        // single boxes are not read.
        if (dialog.clearAllCheckBox.isChecked()) {
            // Cache clearing is two calls, one for the app cache and one for the session manager's
            // cache, and the cache box below runs the same pair.
            PreferencesActivity.clearAppCache(dialog.getActivity());
            AppController.getInstance().getSessionManager().clearCache();
            AppUtils.clearFavorites();
            AppController.getInstance().getSessionManager().clearGallery();
            PrefManager.PrefUtils.clearWidgetHistory();
            PrefManager.PrefUtils.resetWidgetClickCount();
            AppUtils.clearPribevanHistory();
            PrefManager.PrefUtils.clearSetWallHistory();
            dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
        } else {
            // Each checked box shows its own snackbar, so with three boxes checked showSnackbar is
            // called three times with the same text; with none checked nothing runs and no
            // snackbar appears.
            if (dialog.clearCacheCheckBox.isChecked()) {
                PreferencesActivity.clearAppCache(dialog.getActivity());
                AppController.getInstance().getSessionManager().clearCache();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            if (dialog.clearDownloadCheckBox.isChecked()) {
                AppController.getInstance().getSessionManager().clearGallery();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            if (dialog.clearFavCheckBox.isChecked()) {
                AppUtils.clearFavorites();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            if (dialog.clearWidgetHistoryCheckBox.isChecked()) {
                PrefManager.PrefUtils.clearWidgetHistory();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            if (dialog.resetCounterCheckBox.isChecked()) {
                PrefManager.PrefUtils.resetWidgetClickCount();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            if (dialog.wallHistoryCheckBox.isChecked()) {
                PrefManager.PrefUtils.clearSetWallHistory();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }

            // The single-box path runs set-wall history before pribevan history, the reverse of
            // the clear-all path.
            if (dialog.pribevanHistoryCheckBox.isChecked()) {
                AppUtils.clearPribevanHistory();
                dialog.showSnackbar(dialog.getString(R.string.delete_wall_positive));
            }
        }
    }
}
