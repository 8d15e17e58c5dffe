/*
 * Handles a thumbnail-quality pick: it notifies the hosting activity, then stores the chosen index
 * in the shared preferences.
 */
package app.dialog;

import com.afollestad.materialdialogs.MaterialDialog;

import android.view.View;

import com.google.gson.Gson;

import app.prefs.PrefManager;

public class ThumbnailQualityChoiceListener implements MaterialDialog.ListCallbackSingleChoice {

	public final ThumbnailQualityDialog dialog;

	public ThumbnailQualityChoiceListener(ThumbnailQualityDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * The activity is told before the new index is committed, so a preference read inside
	 * onThumbnailQualityChanged still sees the previous value.
	 */
	@Override
	public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
		((ThumbnailQualityDialog.ThumbnailQualityDialogListener) this.dialog.getActivity()).onThumbnailQualityChanged();
		PrefManager.PrefUtils.logDebug("PrefManager", "ThumbnailQuality: " + which);
		PrefManager.editor = PrefManager.pref.edit();
		Gson gson = new Gson();
		// Gson serializes the int as its plain decimal text, so index 2 is stored as the string
		// "2".
		PrefManager.editor.putString("Thumbnail Quality For Picasa", gson.toJson(which));
		PrefManager.editor.commit();
		// Returning true lets the library accept the selection.
		return true;
	}

}
