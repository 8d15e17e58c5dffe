/*
 * Shows the disclaimer layout under a title, with a single positive button that closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velneria.walloidpro.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DisclaimerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.disclaimer, null);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // true wraps the custom layout in a scroll view, so long disclaimer text can scroll.
        builder.customView(dialogLayout, true);
        builder.title(R.string.pref_title_disclaimer);
        builder.positiveText(R.string.whatsnewpositivebutton);

        return builder.build();
    }
}
