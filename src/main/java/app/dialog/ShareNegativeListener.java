/*
 * Reports a press of the share dialog's negative button to the hosting activity by calling its
 * onShareNegative.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class ShareNegativeListener implements MaterialDialog.SingleButtonCallback {

	public final ShareReminderDialog owner;

	public ShareNegativeListener(ShareReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast relies on ShareReminderDialog.onAttach having rejected hosts that lack the
	 * listener.
	 */
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		((ShareReminderDialog.ShareReminderListener) owner.getActivity()).onShareNegative();
	}

}
