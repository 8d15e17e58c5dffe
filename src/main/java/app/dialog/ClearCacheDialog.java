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
        builder.onPositive(new ClearCacheConfirmListener(this));
        builder.onNegative(new ClearCacheCancelListener(this));
        return builder.build();
    }

    /**
     * The host activity implements this. The OK and cancel buttons call these two methods.
     */
    public interface ClearCacheListener {
        void onConfirmClearCache();

        void onCancelClearCache();
    }
}
