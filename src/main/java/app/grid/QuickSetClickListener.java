/*
 * Sets the slider's current image as the device wallpaper directly, with no chooser. On click it
 * logs an analytics event and resolves the current file from SliderFragment's list. It derives the
 * display name and stores the extension on the fragment, then streams the file into
 * WallpaperManager. Two toasts follow: a long one with the wallpaper name, centred when possible,
 * and a short one from a string resource. Any failure, including a missing file or an out-of-range
 * position, replaces both toasts with an error toast and a Crashlytics report.
 */
package app.grid;

import android.app.WallpaperManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;

import java.io.File;
import java.io.FileInputStream;

public class QuickSetClickListener implements View.OnClickListener {
    public final SliderFragment fragment;

    public QuickSetClickListener(SliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            PrefUtils.trackEvent("Quick Set Download Wallpaper", "Download Slider", "DFab Action 2", "Rowan", fragment.getActivity());

            String pic = SliderFragment.getFiles(fragment).get(fragment.slider.getCurrentPosition()).toString();
            String fileName = fragment.getWallpaperName(pic);
            // The extension is everything after the last dot of the full path. For example,
            // "/w/sky.jpg" gives "jpg".
            fragment.extension = pic.substring(pic.lastIndexOf('.') + 1);

            // Try-with-resources closes the stream whether setStream returns or throws, and the
            // success toasts are reached only after setStream returns.
            try (FileInputStream fis = new FileInputStream((File) SliderFragment.getFiles(fragment).get(fragment.slider.getCurrentPosition()))) {
                WallpaperManager wpm = WallpaperManager.getInstance(AppController.appContext);
                wpm.setStream(fis);
            }

            Toast toast = Toast.makeText(AppController.appContext, fragment.getResources().getString(R.string.wall_info) + fileName, Toast.LENGTH_LONG);
            // The message is centred only when a TextView with the standard message id is found in
            // the toast's view.
            TextView v1 = toast.getView().findViewById(android.R.id.message);
            if (v1 != null) {
                v1.setGravity(Gravity.CENTER);
            }
            toast.show();
            Toast.makeText(AppController.appContext, R.string.set_wall_pos_res, Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
                Toast.makeText(AppController.appContext, fragment.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(ex);
            if (AppConstants.DEBUG_LOGGING) {
                ex.printStackTrace();
            }
        }
    }
}
