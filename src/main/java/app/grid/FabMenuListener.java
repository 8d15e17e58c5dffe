/*
 * Listens to SliderFragment's floating action menu and acts only when the menu collapses, using
 * the fragment's public slider field.
 */
package app.grid;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import app.prefs.PrefManager.PrefUtils;

/**
 * Pauses slider auto-cycling when the menu collapses. Expanding does nothing.
 */
public class FabMenuListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
    public final SliderFragment fragment;

    public FabMenuListener(SliderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuCollapsed() {
        fragment.getActivity().getApplicationContext()
                .getSharedPreferences("MyPref", 0).edit();

        // Because the toggle sits behind the enabled check, collapsing the menu while auto-cycling
        // is off leaves the slider unchanged.
        if (PrefUtils.isAutoCycleEnabled()) {
            PrefUtils.toggleAutoCycle(fragment.slider);
            PrefUtils.logDebug("AutoCycle State", "Changed");
        }
    }

    @Override
    public void onMenuExpanded() {
    }
}
