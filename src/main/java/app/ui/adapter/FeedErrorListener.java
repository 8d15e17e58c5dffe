package app.ui.adapter;

import d.b.b.t;
import d.b.b.x;

import app.prefs.PrefManager;

/**
 * Failures only show an error toast; the list and adapter are left unchanged.
 */
public final class FeedErrorListener implements t.a_2 {
    @Override
    public void a(x error) {
        PrefManager.showErrorToast(error);
    }
}
