package app.startup;

import app.prefs.PrefManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velneria.walloidpro.chirag.SplashActivity;

/**
 * Fetch Complete Listener
 */
public class FetchCompleteListener implements OnCompleteListener<Void> {

    public final SplashActivity activity;

    public FetchCompleteListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            PrefManager.PrefUtils.logDebug(SplashActivity.TAG, "Fetch Succeeded");
            // Fetched values are activated before loadRemoteConfig, so it reads the new values
            // rather than the previous ones.
            SplashActivity.getRemoteConfig(activity).activateFetched();
            SplashActivity.loadRemoteConfig(activity);
        } else {
            PrefManager.PrefUtils.logDebug(SplashActivity.TAG, "Fetch Failed");
            // On failure only the defaults are set; loadRemoteConfig is not called.
            SplashActivity.getRemoteConfig(activity).setDefaults(SplashActivity.getRemoteConfigMap(activity));
        }
    }
}
