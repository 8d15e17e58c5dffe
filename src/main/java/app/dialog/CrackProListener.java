package app.dialog;

import com.velneria.walloidpro.chirag.app.AppController;
import app.prefs.PrefManager;

import d.a.a.b_2;
import d.a.a.h_2;

/**
 * Positive-button callback of CrackAppDialog. It logs the event with the dialog's activity as
 * context, then hands off to the session manager.
 */
public class CrackProListener implements h_2.j {

    public final CrackAppDialog crackAppDialog;

    public CrackProListener(CrackAppDialog crackAppDialog) {
        this.crackAppDialog = crackAppDialog;
    }

    @Override
    public void a(h_2 dialog, b_2 which) {
        PrefManager.PrefUtils.trackEvent("Cracked Pro", "Cracked Pro",
                "Cracked Pro", "Cracked Pro", crackAppDialog.getActivity());

        AppController.getInstance().getSessionManager().handleCrackedPro();
    }
}
