package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Asks the user to confirm clearing the cache and reports the answer to the host activity.
 */
public class ClearCacheDialog extends DialogFragment {

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        // Checking here, at attach time, fails early, before either button listener casts the
        // activity.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        if (!(activity instanceof ClearCacheListener)) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement YesNoListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.clear_cache_title);
        builder.content(R.string.clear_cache_message);
        builder.positiveText(R.string.whatsnewpositivebutton);
        builder.negativeText(R.string.cancelbutton);
        final ClearCacheCancelListener clearCacheCancelListener = new ClearCacheCancelListener(this);
        builder.onPositive(clearCacheCancelListener);
        final ClearCacheConfirmListener clearCacheConfirmListener = new ClearCacheConfirmListener(this);
        builder.onNegative(clearCacheConfirmListener);
        return builder.build();
    }

    /**
     * The host activity implements this. The two button listeners call onConfirm2 and onCancel2.
     */
    public interface ClearCacheListener {
        void onConfirm2();

        void onCancel2();
    }
}
