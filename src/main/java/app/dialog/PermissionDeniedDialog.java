package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

/**
 * Tells the host activity that permission was denied, through PermissionDeniedListener.
 */
public class PermissionDeniedDialog extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing at attach time, not at button click, keeps the cast in
		// PermissionDeniedClickListener from failing later.
		if (!(activity instanceof PermissionDeniedListener)) {
			throw new ClassCastException(activity.toString() + " must implement YesNoListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		d.a.a.h_2.a_2 builder = new d.a.a.h_2.a_2(getActivity());
		builder.f(R.string.permission_denied_title);
		builder.a(R.string.permission_denied_content);
		builder.c(R.string.permission_denied_neg);
		builder.e(R.string.permission_denied_pos);
		builder.x = new PermissionDeniedClickListener(this);
		return builder.a();
	}

	public interface PermissionDeniedListener {
		void onPermissionDenied();
	}

}
