/*
 * Reports a press of the share dialog's positive button to the hosting activity by calling its
 * onSharePositive.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class SharePositiveListener implements MaterialDialog.SingleButtonCallback {

	public final ShareReminderDialog owner;

	public SharePositiveListener(ShareReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast relies on ShareReminderDialog.onAttach having rejected hosts that lack the
	 * listener.
	 */
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		((ShareReminderDialog.ShareReminderListener) owner.getActivity()).onSharePositive();
	}
}
