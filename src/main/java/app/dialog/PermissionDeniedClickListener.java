package app.dialog;

public class PermissionDeniedClickListener implements d.a.a.h_2.j {

	public final PermissionDeniedDialog dialog;

	public PermissionDeniedClickListener(PermissionDeniedDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The cast holds because PermissionDeniedDialog.onAttach rejects other activities.
	 */
	@Override
	public void a(d.a.a.h_2 dialog, d.a.a.b_2 which) {
		((PermissionDeniedDialog.PermissionDeniedListener) this.dialog.getActivity()).onPermissionDenied();
	}

}
