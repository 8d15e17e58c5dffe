package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import d.a.a.h_2;

public class DeleteWallDialog extends DialogFragment {

    /**
     * Callbacks the host activity must provide for the positive and cancel buttons.
     */
    public interface DeleteWallListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Failing at attach time lets both button listeners cast getActivity() without checking
        // it. Any host activity must implement DeleteWallListener.
        if (!(activity instanceof DeleteWallListener)) {
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        h_2.a_2 builder = new h_2.a_2(getActivity());

        builder.f(R.string.pref_title_delete_wall);
        builder.a(R.string.pref_description_delete_wall);
        builder.e(R.string.whatsnewpositivebutton);
        builder.c(R.string.cancelbutton);
        // Callbacks for the positive and cancel buttons
        builder.w = new DeleteConfirmListener(this);
        builder.x = new DeleteCancelListener(this);

        return builder.a();
    }
}
