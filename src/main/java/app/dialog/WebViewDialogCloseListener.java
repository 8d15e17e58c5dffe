/*
 * Finishes the activity hosting the announcement dialog when its positive button is pressed, which
 * closes more than just the dialog.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

public class WebViewDialogCloseListener implements MaterialDialog.SingleButtonCallback {

	public final WebViewDialog owner;

	public WebViewDialogCloseListener(WebViewDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(MaterialDialog dialog, DialogAction which) {
		owner.getActivity().finish();
	}
}
