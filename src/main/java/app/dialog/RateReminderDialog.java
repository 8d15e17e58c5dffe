/*
 * Asks the user to rate the app in a three-button dialog and reports the chosen button to the
 * hosting activity through RateReminderListener, using one listener class per button. onAttach
 * rejects hosts that lack the interface, and the button listeners rely on this for their casts.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

public class RateReminderDialog extends DialogFragment {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (!(activity instanceof RateReminderListener)) {
			throw new ClassCastException(activity.toString() + " must implement RateReminderListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title(R.string.rate_app_title);
		builder.content(R.string.rate_app_desc);
		// The dialog is not cancelable, so Back and outside taps do nothing. One of the three
		// buttons is the only way to close it, and each of them reports to the activity.
		builder.cancelable(false);
		builder.positiveText(R.string.rate_app_pos);
		builder.negativeText(R.string.rate_app_neg);
		builder.neutralText(R.string.rate_app_neu);
		builder.onPositive(new RateReminderPositiveListener(this));
		builder.onNeutral(new RateReminderNeutralListener(this));
		builder.onNegative(new RateReminderNegativeListener(this));
		return builder.build();
	}

	public interface RateReminderListener {
		void onRatePositive();

		void onRateNegative();

		void onRateNeutral();
	}
}
