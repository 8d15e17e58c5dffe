package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.velneria.walloidpro.R;

import app.prefs.PrefManager;

/**
 * Lets the user pick a thumbnail quality from R.array.thumbnail. The current quality is
 * preselected.
 */
public class ThumbnailQualityDialog extends DialogFragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Checked at attach time so the cast in ThumbnailQualityChoiceListener cannot fail.
        if (!(activity instanceof ThumbnailQualityDialogListener)) {
            throw new ClassCastException(activity.toString() + " must implement MyThumbnailQualListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        d.a.a.h_2.a_2 builder = new d.a.a.h_2.a_2(getActivity());
        builder.f(R.string.thumbnail_title);
        builder.b(R.array.thumbnail);
        // This index must be a valid position in R.array.thumbnail.
        int selectedIndex = PrefManager.PrefUtils.getThumbnailQuality();
        ThumbnailQualityChoiceListener listener = new ThumbnailQualityChoiceListener(this);
        builder.K = selectedIndex;
        builder.B = listener;
        builder.c = d.a.a.d_2.CENTER;
        builder.e(R.string.choose);
        return new d.a.a.h_2(builder);

    }

    public interface ThumbnailQualityDialogListener {
        void onThumbnailQualityChanged();
    }

}
