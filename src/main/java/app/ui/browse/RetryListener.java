/*
 * Handles retry on WallpaperGridFragment's error view. If restartActivity was set at construction,
 * it finishes the host activity and starts it again from its own intent with a fade; otherwise it
 * only shows a retrying toast. Unlike ConnectionRetryListener it never checks the network itself,
 * so the caller decides through the flag.
 */
package app.ui.browse;

import android.widget.Toast;

import com.velneria.walloidpro.R;

import tr.xip.errorview.ErrorView;

import java.net.HttpURLConnection;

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
        if (restartActivity) {
            fragment.getActivity().finish();
            // The intent is read from the finishing activity, so the restarted one gets the same
            // extras.
            fragment.getActivity().startActivity(fragment.getActivity().getIntent());
            fragment.getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.info_retrying, Toast.LENGTH_SHORT).show();
        }
        // Both branches end 2 s later, without holding the UI thread, by putting the error view
        // into state 408 with the error_title_damn title.
        mErrorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErrorView.setError(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                mErrorView.setTitle(R.string.error_title_damn);
            }
        }, 2000L);
    }
}
