package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.velneria.walloidpro.R;

import d.a.a.h_2;

/**
 * Shows the static disclaimer layout with a title and one positive button. No button callback is
 * set here.
 */
public class DisclaimerDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.disclaimer, null);
        h_2.a_2 builder = new h_2.a_2(getActivity());
        builder.a(dialogLayout, true);
        builder.f(R.string.pref_title_disclaimer);
        builder.e(R.string.whatsnewpositivebutton);

        return builder.a();
    }
}
