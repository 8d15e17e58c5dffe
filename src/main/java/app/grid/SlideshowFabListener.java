/*
 * Toggles the slider's auto-cycling through PrefUtils when the slideshow button is tapped, after
 * logging an analytics event.
 */
package app.grid;

import android.view.View;

import app.prefs.PrefManager.PrefUtils;

public class SlideshowFabListener implements View.OnClickListener {
    public final SliderFragment fragment;

    public SlideshowFabListener(SliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PrefUtils.trackEvent("Slideshow FAB", "Slider", "Fab Action", "Rowan", fragment.getActivity());
        PrefUtils.toggleAutoCycle(fragment.slider);
    }
}
