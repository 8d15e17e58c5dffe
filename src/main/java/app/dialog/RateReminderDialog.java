package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

/**
 * A rate prompt whose three buttons each call a different RateReminderListener method on the host
 * activity.
 */
public class RateReminderDialog extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Checked at attach time so the casts in the three listeners cannot fail.
		if (!(activity instanceof RateReminderListener)) {
			throw new ClassCastException(activity.toString() + " must implement RateReminderListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		d.a.a.h_2.a_2 builder = new d.a.a.h_2.a_2(getActivity());
		builder.f(R.string.rate_app_title);
		builder.a(R.string.rate_app_desc);
		builder.a(false);
		builder.e(R.string.rate_app_pos);
		builder.c(R.string.rate_app_neg);
		builder.d(R.string.rate_app_neu);
		builder.w = new RateReminderNegativeListener(this);
		builder.y = new RateReminderNeutralListener(this);
		builder.x = new RateReminderPositiveListener(this);
		return builder.a();
	}

	public interface RateReminderListener {
		void onRatePositive();

		void onRateNegative();

		void onRateNeutral();
	}
}
