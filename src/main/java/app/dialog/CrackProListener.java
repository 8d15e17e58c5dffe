/*
 * Positive-button callback for CrackAppDialog: logs an analytics event, with the same text in all
 * four labels, through the dialog's activity, then hands over to the session manager's
 * handleCrackedPro.
 */
package app.dialog;

import com.velneria.walloidpro.chirag.app.AppController;
import app.prefs.PrefManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class CrackProListener implements MaterialDialog.SingleButtonCallback {

    public final CrackAppDialog crackAppDialog;

    public CrackProListener(CrackAppDialog crackAppDialog) {
        this.crackAppDialog = crackAppDialog;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        PrefManager.PrefUtils.trackEvent("Cracked Pro", "Cracked Pro",
                "Cracked Pro", "Cracked Pro", crackAppDialog.getActivity());

        AppController.getInstance().getSessionManager().handleCrackedPro();
    }
}
