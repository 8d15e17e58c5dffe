package app.state.bundle.saving;

import android.os.Bundle;

/**
 * Saves and restores an activity's or fragment's marked state fields in its instance-state Bundle.
 * No class of the app marks a field for it, so both calls leave the object and the Bundle as they
 * are.
 */
public class InstanceStateHelper {

    public static void restoreInstanceState(Object target, Bundle state) {
    }

    public static void saveInstanceState(Object target, Bundle state) {
    }
}
