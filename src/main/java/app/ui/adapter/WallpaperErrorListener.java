package app.ui.adapter;

import d.b.b.t;
import d.b.b.x;

import app.prefs.PrefManager;

public final class WallpaperErrorListener implements t.a_2 {

    /**
     * Shows an error toast only. The list and progress wheel are left unchanged.
     */
    @Override
    public void a(final x error) {
        PrefManager.showErrorToast(error);
    }
}
