package app.pribevan.task;

import com.velneria.walloidpro.chirag.pribevan.WalloidArtSource;

import app.prefs.PrefManager;

import d.b.b.t;
import d.b.b.x;

public class WallpaperErrorListener implements t.a_2 {
    /**
     * The art source argument is ignored. Only the error toast is shown.
     */
    public WallpaperErrorListener(WalloidArtSource walloidArtSource) {
    }

    @Override
    public void a(x error) {
        PrefManager.showErrorToast(error);
    }
}
