package app.ui.browse;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;

import app.config.AppConstants;

import tr.xip.errorview.ErrorView;

public class RetryListener implements ErrorView.RetryListener {

    public final WallpaperGridFragment fragment;
    public final boolean restartActivity;
    public final ErrorView mErrorView;

    public RetryListener(WallpaperGridFragment fragment, boolean restartActivity, ErrorView mErrorView) {
        this.fragment = fragment;
        this.restartActivity = restartActivity;
        this.mErrorView = mErrorView;
    }

    @Override
    public void onRetry() {
        // When true, the activity is finished and relaunched with its own intent. When false, only
        // a toast is shown.
        if (restartActivity) {
            fragment.getActivity().finish();
            fragment.getActivity().startActivity(fragment.getActivity().getIntent());
            fragment.getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.info_retrying, Toast.LENGTH_SHORT).show();
        }
        // Both branches end by pausing 2 s and then putting the error view into state 408 with the
        // error_title_damn title.
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            // An interruption is only logged. The error view is still updated below.
            Crashlytics.getInstance().core.logException(e);
            if (AppConstants.DEBUG_LOGGING)
                e.printStackTrace();
        }
        mErrorView.setError(408);
        mErrorView.setTitle(R.string.error_title_damn);
    }
}
