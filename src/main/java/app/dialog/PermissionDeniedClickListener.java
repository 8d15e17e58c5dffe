/*
 * Forwards a press of the permission-denied dialog's negative button to that dialog's hosting
 * activity through its PermissionDeniedListener callback.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class PermissionDeniedClickListener implements MaterialDialog.SingleButtonCallback {

	public final PermissionDeniedDialog dialog;

	public PermissionDeniedClickListener(PermissionDeniedDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The cast holds because PermissionDeniedDialog.onAttach throws for any activity that does not
	 * implement the listener.
	 */
	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		((PermissionDeniedDialog.PermissionDeniedListener) this.dialog.getActivity()).onPermissionDenied();
	}

}
