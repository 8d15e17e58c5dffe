package app.dialog;

public class RateReminderNeutralListener implements d.a.a.h_2.j {

	public final RateReminderDialog owner;

	public RateReminderNeutralListener(RateReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast holds because RateReminderDialog.onAttach requires a RateReminderListener.
	 */
	@Override
	public void a(d.a.a.h_2 dialog, d.a.a.b_2 which) {
		((RateReminderDialog.RateReminderListener) owner.getActivity()).onRateNeutral();
	}
}
