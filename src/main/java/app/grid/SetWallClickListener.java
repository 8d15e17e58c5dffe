/*
 * Opens the set-wallpaper chooser for the slider's current image. On click it logs an event and
 * takes the file at the slider's current position. It derives the display name with
 * getWallpaperName and the extension from the text after the last dot. It then hands the file URI,
 * name and extension to the session manager. Errors become a toast and a Crashlytics report, plus
 * a stack trace when debug logging is on.
 */
package app.grid;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;

import java.io.File;

public class SetWallClickListener implements View.OnClickListener {
    public final SliderFragment fragment;

    public SetWallClickListener(SliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            PrefUtils.trackEvent("Downloaded wallpaper set as", "Downloadslider wallpaper", "DFab Action 2", "Rowan", fragment.getActivity());
            String pic = SliderFragment.getFiles(fragment).get(fragment.slider.getCurrentPosition()).toString();
            String fileName = fragment.getWallpaperName(pic);
            fragment.extension = pic.substring(pic.lastIndexOf('.') + 1);

            // The file is read from the list a second time at the same position, so it matches the
            // path that pic came from.
            AppController.getInstance().getSessionManager().openSetWallpaperChooser(Uri.fromFile((File) SliderFragment.getFiles(fragment).get(fragment.slider.getCurrentPosition())), fileName , fragment.extension);
        } catch (Exception e) {
            Toast.makeText(AppController.appContext, fragment.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING) {
                e.printStackTrace();
            }
        }
    }
}
