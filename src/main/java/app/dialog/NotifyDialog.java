/*
 * Lets the user pick one notification setting from the R.array.notify list, with the current
 * setting pre-selected from three boolean preferences. The selection goes to NotifyChoiceListener,
 * which saves it and calls the host's NotifyListener; onAttach rejects hosts that do not implement
 * that interface.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;
import app.prefs.PrefManager;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public class NotifyDialog extends DialogFragment {

    public interface NotifyListener {
        void onNotificationsChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Checked at attach time, so the cast in NotifyChoiceListener cannot fail on a wrong host.
        if (!(activity instanceof NotifyListener)) {
            throw new ClassCastException(activity.toString()
                    + " must implement MyNotificationsListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.notify_title);
        // Item order must match the indexes NotifyChoiceListener maps: 0 all devices, 1 flagship,
        // 2 no notification.
        builder.items(R.array.notify);

        int preSelect;

        // Later checks override earlier ones, so "No notification" wins over Flagship, which wins
        // over All Devices; with none set the index falls back to 0. Example: All Devices and
        // Flagship both true gives 1.
        if (PrefManager.pref.getBoolean("NotificationData All Devices", false))
            preSelect = 0;
        else
            preSelect = -1;

        if (PrefManager.pref.getBoolean("NotificationData Flagship ", false))
            preSelect = 1;

        if (PrefManager.pref.getBoolean("No notification", false))
            preSelect = 2;

        if (preSelect == -1)
            preSelect = 0;

        // Pre-selected item and its single choice callback
        builder.itemsCallbackSingleChoice(preSelect, new NotifyChoiceListener(this));
        // The title is centred and the positive button uses the choose string.
        builder.titleGravity(GravityEnum.CENTER);
        builder.positiveText(R.string.choose);
        return builder.build();
    }
}
