package app.dialog;

public class ShareNegativeListener implements d.a.a.h_2.j {

	public final ShareReminderDialog owner;

	public ShareNegativeListener(ShareReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast holds because ShareReminderDialog.onAttach requires a ShareReminderListener.
	 */
	@Override
	public void a(d.a.a.h_2 dialog, d.a.a.b_2 which) {
		((ShareReminderDialog.ShareReminderListener) owner.getActivity()).onShareNegative();
	}

}
