/*
 * Shows the DMCA layout in a scrollable dialog, after filling in a contact line and making two
 * text lines bold.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velneria.walloidpro.R;

import com.afollestad.materialdialogs.MaterialDialog;

public class DmcaDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dmca, null);

        TextView email = dialogLayout.findViewById(R.id.tv_email);
        // Html.fromHtml turns the leading br into a line break and shows the label in bold.
        email.setText(Html.fromHtml("<br><b>Email:</b> dmca@contact.example"));

        TextView preamble = dialogLayout.findViewById(R.id.line1);
        // A null typeface with BOLD keeps the default font family and only sets the bold style.
        preamble.setTypeface(null, Typeface.BOLD);

        TextView requester = dialogLayout.findViewById(R.id.line2);
        requester.setTypeface(null, Typeface.BOLD);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // true wraps the layout in a scroll view.
        builder.customView(dialogLayout, true);
        builder.title(R.string.pref_title_dmca);
        builder.positiveText(R.string.whatsnewpositivebutton);

        return builder.build();
    }
}
