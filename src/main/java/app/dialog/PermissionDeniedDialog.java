/*
 * Builds a titled message dialog with two buttons and reports only a negative-button press to the
 * hosting activity. The activity must implement PermissionDeniedListener, and onAttach enforces
 * this so the click listener's cast cannot fail.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

public class PermissionDeniedDialog extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throwing at attach time surfaces a wrong host as soon as the dialog is added, rather
		// than on the first button press.
		if (!(activity instanceof PermissionDeniedListener)) {
			throw new ClassCastException(activity.toString() + " must implement YesNoListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title(R.string.permission_denied_title);
		builder.content(R.string.permission_denied_content);
		builder.negativeText(R.string.permission_denied_neg);
		builder.positiveText(R.string.permission_denied_pos);
		// The positive button gets no callback here.
		builder.onNegative(new PermissionDeniedClickListener(this));
		return builder.build();
	}

	public interface PermissionDeniedListener {
		void onPermissionDenied();
	}

}
