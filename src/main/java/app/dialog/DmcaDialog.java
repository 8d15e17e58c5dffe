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

import d.a.a.h_2;

public class DmcaDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dmca, null);

        TextView email = dialogLayout.findViewById(R.id.tv_email);
        // The leading <br> puts a blank line above the bold email label.
        email.setText(Html.fromHtml("<br><b>Email:</b> dmca@contact.example"));

        // line1 is taken from the support library's R, so the dmca layout must use that id rather
        // than an app-defined one.
        TextView preamble = dialogLayout.findViewById(android.support.v4.R.id.line1);
        preamble.setTypeface(null, Typeface.BOLD);

        TextView requester = dialogLayout.findViewById(R.id.line2);
        requester.setTypeface(null, Typeface.BOLD);

        h_2.a_2 builder = new h_2.a_2(getActivity());
        builder.a(dialogLayout, true);
        builder.f(R.string.pref_title_dmca);
        builder.e(R.string.whatsnewpositivebutton);

        return builder.a();
    }
}
