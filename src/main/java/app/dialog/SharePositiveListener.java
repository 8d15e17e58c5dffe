package app.dialog;

public class SharePositiveListener implements d.a.a.h_2.j {

	public final ShareReminderDialog owner;

	public SharePositiveListener(ShareReminderDialog owner) {
		this.owner = owner;
	}

	/**
	 * The cast holds because ShareReminderDialog.onAttach requires a ShareReminderListener.
	 */
	@Override
	public void a(d.a.a.h_2 dialog, d.a.a.b_2 which) {
		((ShareReminderDialog.ShareReminderListener) owner.getActivity()).onSharePositive();
	}
}
