package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

/**
 * A share prompt whose three buttons each call a different ShareReminderListener method on the
 * host activity.
 */
public class ShareReminderDialog extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof ShareReminderListener)) {
			throw new ClassCastException(activity.toString() + " must implement ShareReminderListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		d.a.a.h_2.a_2 builder = new d.a.a.h_2.a_2(getActivity());
		builder.f(R.string.share_app_title);
		builder.a(R.string.share_app_desc);
		builder.a(false);
		// The button labels are the same strings as the rate dialog's, so editing them changes
		// both dialogs.
		builder.e(R.string.rate_app_pos);
		builder.c(R.string.rate_app_neg);
		builder.d(R.string.rate_app_neu);
		builder.w = new ShareNegativeListener(this);
		builder.y = new ShareNeutralListener(this);
		builder.x = new SharePositiveListener(this);
		return builder.a();
	}

	public interface ShareReminderListener {
		void onShareNeutral();

		void onSharePositive();

		void onShareNegative();
	}
}
