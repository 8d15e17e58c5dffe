/*
 * Single-choice callback for NotifyDialog: it tells the host activity that notifications changed,
 * then saves the picked item as three boolean preferences of which exactly one ends up true.
 */
package app.dialog;

import android.view.View;
import app.prefs.PrefManager;

import com.afollestad.materialdialogs.MaterialDialog;

public class NotifyChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

    public final NotifyDialog fragment;

    public NotifyChoiceListener(NotifyDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        // The host is told before the new values are committed, so reading the preferences inside
        // onNotificationsChanged still sees the old choice.
        NotifyDialog.NotifyListener notify = (NotifyDialog.NotifyListener) fragment.getActivity();
        notify.onNotificationsChanged();

        // All three are reset first so only the chosen key ends up true; the key strings must
        // match NotifyDialog's reads exactly, trailing space included.
        PrefManager.editor = PrefManager.pref.edit();
        PrefManager.editor.putBoolean("NotificationData All Devices", false);
        PrefManager.editor.putBoolean("NotificationData Flagship ", false);
        PrefManager.editor.putBoolean("No notification", false);

        // Example: which 2 sets "No notification", 1 the Flagship key, and 0 or any other index
        // "NotificationData All Devices".
        if (which == 2) {
            PrefManager.editor.putBoolean("No notification", true);
        } else if (which == 1) {
            PrefManager.editor.putBoolean("NotificationData Flagship ", true);
        } else {
            PrefManager.editor.putBoolean("NotificationData All Devices", true);
        }

        PrefManager.editor.commit();

        // Returning true lets the list mark the tapped item as selected.
        return true;
    }
}
