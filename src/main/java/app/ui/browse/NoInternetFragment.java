/*
 * Shows a fixed no-internet message in an ErrorView styled to the current theme, with no retry
 * handler attached. onCreate initialises the Facebook SDK, and onResume and onPause report
 * activation to AppEventsLogger as a pair. The fragment is retained across configuration changes,
 * but a new view is inflated each time onCreateView runs.
 */
package app.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import tr.xip.errorview.ErrorView;

import app.util.AppUtils;

public class NoInternetFragment extends Fragment {

    public RelativeLayout errorBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(AppController.appContext);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // A retained instance is kept across configuration changes, so onCreate is not called
        // again then, while onCreateView still runs for each new view.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.error_view_no_retry, container, false);
        // ev_no_fav and errorViewBackground2 must exist in error_view_no_retry, or the calls below
        // throw NullPointerException.
        ErrorView mErrorView = (ErrorView) view.findViewById(R.id.ev_no_fav);
        errorBackground = (RelativeLayout) view.findViewById(R.id.errorViewBackground2);
        // The four theme checks run in order and the first true one wins; if none is true, the
        // layout's own colours stay. Light themes use the track-default background with
        // error_view_text titles, and dark themes use dark_theme_background with white titles.
        if (AppUtils.isLightTheme()) {
            mErrorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.switch_compat_track_color_default));
            mErrorView.setTitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text));
            mErrorView.setSubtitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text_light));
            errorBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.switch_compat_track_color_default));
        } else if (AppUtils.isMinimalLightTheme()) {
            mErrorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.switch_compat_track_color_default));
            mErrorView.setTitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text));
            mErrorView.setSubtitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text_light));
            errorBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.switch_compat_track_color_default));
        } else if (AppUtils.isDarkTheme()) {
            mErrorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_background));
            mErrorView.setTitleColor(ContextCompat.getColor(getActivity(), R.color.white));
            mErrorView.setSubtitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text_light));
            errorBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_background));

        } else if (AppUtils.isMinimalDarkTheme()) {
            mErrorView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_background));
            mErrorView.setTitleColor(ContextCompat.getColor(getActivity(), R.color.white));
            mErrorView.setSubtitleColor(ContextCompat.getColor(getActivity(), R.color.error_view_text_light));
            errorBackground.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_theme_background));
        }
        // The title and subtitle are set after styling, whatever the theme, replacing any text the
        // layout supplies.
        mErrorView.setTitle(getString(R.string.error_no_internet));
        mErrorView.setSubtitle(getString(R.string.error_no_internet_desc));
        return view;
    }

    /**
     * deactivateApp here pairs with activateApp in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getActivity());
    }
}
