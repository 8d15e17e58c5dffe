/*
 * Shows a single-choice list of thumbnail qualities taken from R.array.thumbnail and preselects
 * the index returned by PrefManager.PrefUtils.getThumbnailQuality. The pick goes to
 * ThumbnailQualityChoiceListener, which notifies the activity and saves the index. The hosting
 * activity must implement ThumbnailQualityDialogListener, which onAttach checks.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.GravityEnum;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import app.prefs.PrefManager;

public class ThumbnailQualityDialog extends DialogFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof ThumbnailQualityDialogListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyThumbnailQualListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.thumbnail_title);
        builder.items(R.array.thumbnail);
        // The preselected position is an index into R.array.thumbnail, the same kind of value the
        // choice listener stores.
        int selectedIndex = PrefManager.PrefUtils.getThumbnailQuality();
        ThumbnailQualityChoiceListener listener = new ThumbnailQualityChoiceListener(this);
        builder.itemsCallbackSingleChoice(selectedIndex, listener);
        builder.titleGravity(GravityEnum.CENTER);
        builder.positiveText(R.string.choose);
        return builder.build();

    }

    public interface ThumbnailQualityDialogListener {
        void onThumbnailQualityChanged();
    }

}
