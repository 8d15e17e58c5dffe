/*
 * Asks the user to share the app in a non-cancelable three-button dialog and reports the chosen
 * button to the hosting activity through ShareReminderListener, using one listener class per
 * button. onAttach rejects hosts that lack that interface, so the listeners' casts hold.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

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
		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.title(R.string.share_app_title);
		builder.content(R.string.share_app_desc);
		builder.cancelable(false);
		// The three button labels reuse the rate dialog's string resources, so editing those
		// strings changes both dialogs.
		builder.positiveText(R.string.rate_app_pos);
		builder.negativeText(R.string.rate_app_neg);
		builder.neutralText(R.string.rate_app_neu);
		builder.onPositive(new SharePositiveListener(this));
		builder.onNeutral(new ShareNeutralListener(this));
		builder.onNegative(new ShareNegativeListener(this));
		return builder.build();
	}

	public interface ShareReminderListener {
		void onShareNeutral();

		void onSharePositive();

		void onShareNegative();
	}
}
