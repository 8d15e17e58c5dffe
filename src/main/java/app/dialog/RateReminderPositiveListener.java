/*
 * Reports a press of the rate dialog's positive button to the hosting activity by calling its
 * onRatePositive.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class RateReminderPositiveListener implements MaterialDialog.SingleButtonCallback {

	public final RateReminderDialog owner;

	public RateReminderPositiveListener(RateReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast relies on RateReminderDialog.onAttach having rejected hosts that lack the listener.
	 */
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		((RateReminderDialog.RateReminderListener) owner.getActivity()).onRatePositive();
	}
}
