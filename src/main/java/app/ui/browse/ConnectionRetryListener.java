/*
 * Handles the retry button on CategoryListFragment's error view. When the session manager reports
 * a connection, it finishes the host activity and relaunches it from its own intent with a fade;
 * otherwise it shows a retrying toast. Either way, the delayed update below resets the error view.
 */
package app.ui.browse;

import android.widget.Toast;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import tr.xip.errorview.ErrorView;

import java.net.HttpURLConnection;

public class ConnectionRetryListener implements ErrorView.RetryListener {

    public final CategoryListFragment fragment;
    public final ErrorView mErrorView;

    public ConnectionRetryListener(CategoryListFragment fragment, ErrorView mErrorView) {
        this.fragment = fragment;
        this.mErrorView = mErrorView;
    }

    @Override
    public void onRetry() {
        // The connection is checked at tap time, not taken from when the error view was built.
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
            fragment.getActivity().finish();
            fragment.getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
            // The intent comes from the activity being finished, so the new instance starts with
            // the same extras.
            fragment.getActivity().startActivity(fragment.getActivity().getIntent());
        } else {
            Toast.makeText(fragment.getActivity(), R.string.info_retrying, Toast.LENGTH_SHORT).show();
        }
        // As in RetryListener, both paths end 2 s later, without holding the UI thread, with
        // state 408 and the error_title_damn title.
        mErrorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErrorView.setError(HttpURLConnection.HTTP_CLIENT_TIMEOUT);
                mErrorView.setTitle(R.string.error_title_damn);
            }
        }, 2000L);
    }
}
