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
            // Activated values apply from the next start, not under the running session.
            SplashActivity.getRemoteConfig(activity).activateFetched();
        } else {
            PrefManager.PrefUtils.logDebug(SplashActivity.TAG, "Fetch Failed");
            // On failure only the defaults are set.
            SplashActivity.getRemoteConfig(activity).setDefaults(SplashActivity.getRemoteConfigMap(activity));
        }
    }
}
