/*
 * Shows a grid of wallpapers inside a navigation-drawer activity, either for one album fetched
 * from a remote feed or for a locally stored list: favourites, widget history, Pribevan history or
 * set-wall history. onCreateView picks the mode from the arguments built by newAlbumInstance or
 * newGridInstance. It returns a themed error view instead of the grid when there is no connection,
 * when neither an album nor the list flag was supplied, or when the requested list is empty. The
 * wallpapers field is the list shared by the adapter and the click listeners, and
 * onPrepareOptionsMenu rebuilds the fragment when the stored list's count no longer matches that
 * list's size. onSaveInstanceState records the toolbar title and drawer position, and onCreateView
 * reads them back to restore the drawer selection.
 */
package app.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.velneria.walloidpro.chirag.widget.RandomWidgetAdder;
import com.pnikosis.materialishprogress.ProgressWheel;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;
import java.util.List;

import tr.xip.errorview.ErrorView;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.prefs.PrefManager.PrefUtils;
import app.prefs.WallpaperSetter;
import app.ui.adapter.FeedRequests;
import app.ui.adapter.WallpaperGridAdapter;
import app.util.AppUtils;
import app.state.bundle.saving.InstanceStateHelper;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;

public class WallpaperGridFragment extends Fragment {

    /**
     * Class simple name, used as the log tag by the debug and error log calls and by
     * newAlbumInstance.
     */
    public static final String TAG = WallpaperGridFragment.class.getSimpleName();
    /**
     * Built in onCreateView over whatever list wallpapers points to at that moment, so later
     * reassignment of wallpapers does not reach the adapter.
     */
    public WallpaperGridAdapter wallpaperAdapter;
    public GridView gridView;
    public Category category;
    /**
     * Starts as a fresh empty list on every onCreateView. In album mode the same instance is
     * passed to the feed loader and then to the adapter. In list mode it is replaced by
     * loadedWallpapers when that list is non-null. onPrepareOptionsMenu compares its size against
     * the stored counts.
     */
    public List<Wallpaper> wallpapers;
    /**
     * Holds the stored list read for the requested gridType in list mode. It stays untouched in
     * album mode.
     */
    public List<Wallpaper> loadedWallpapers;
    public ProgressWheel progressWheel;
    /**
     * Created in onCreateView. In album mode it supplies the user name that is substituted into
     * the feed URL.
     */
    public PrefManager wallpaperStore;
    /**
     * Read from the "albumId" argument that newAlbumInstance fills from the category's id. It is
     * spliced into whichever feed URL is built.
     */
    public String albumId;
    /**
     * Either the GRID_TYPE argument or, when that argument is absent, a title derived from the
     * category. onPrepareOptionsMenu matches it case-insensitively against the four list names.
     */
    public String gridType;
    public String title;
    /**
     * Written only by onSaveInstanceState, together with title, from the drawer's current section.
     * The saved value is what onCreateView reads back from the Bundle.
     */
    public int position;
    public List<MaterialSection> drawerItems;
    /**
     * Points at the grid layout's root at first. It is reassigned to the error layout's background
     * whenever an error view is built, so after an error it no longer refers to the grid.
     */
    public RelativeLayout backgroundLayout;
    public TextView infoTextView;
    /**
     * True when the fragment shows a stored list rather than an album. It is read from the
     * "fav_widget_flag" argument and passed to the adapter and the listeners.
     */
    public boolean favWidgetFlag = false;

    /**
     * Android re-creates fragments through this public no-argument constructor, so all inputs
     * travel in the arguments Bundle set by the static factories below.
     */
    public WallpaperGridFragment() {
        super();
    }

    // Accessors used by the listener classes in this package
    public static List<Wallpaper> getWallpapers(WallpaperGridFragment fragment) {
        // Returns the live list itself, so a listener sees any later reassignment only if it calls
        // this again.
        return fragment.wallpapers;
    }

    public static boolean isFavWidgetFlag(WallpaperGridFragment fragment) {
        return fragment.favWidgetFlag;
    }

    public static String getGridType(WallpaperGridFragment fragment) {
        return fragment.gridType;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        int columnCount;

        // Landscape gives 3 columns. Portrait and any other orientation give 2. Android calls this
        // only when the activity handles the configuration change itself instead of being
        // recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columnCount = 3;
        } else {
            columnCount = 2;
        }
        gridView.setNumColumns(columnCount);
        // Logs an analytics event on every orientation change that reaches this method.
        PrefUtils.trackEvent("Grid Orientation", "Grid_onConfig", "Changed orientation", "Chirag", getActivity());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items that the activity or other fragments added, so only the items
        // from menu_main remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before anything else so that fields restored by the helper are in place before the
        // view is built.
        InstanceStateHelper.restoreInstanceState(this, savedInstanceState);
        // Keeps this instance, and therefore its fields, alive across activity recreation.
        // onCreateView still runs again and resets wallpapers.
        setRetainInstance(true);
        View view = null;

        try
        {
            // The SDK is initialised here, before the app-events logging calls in onResume and
            // onPause use it.
            FacebookSdk.sdkInitialize(AppController.getAppContext());

            view = inflater.inflate(R.layout.fragment_grid,container,false);

            // If none of the four theme checks below matches, the background keeps the layout's
            // own colour. Both light variants share one colour, and both dark variants share
            // another.
            backgroundLayout = (RelativeLayout) view.findViewById(R.id.Relative_Grid_Grid);
            //BACKGROUND
            if(AppUtils.isLightTheme())
            {
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(AppController.getAppContext(),R.color.switch_compat_track_color_default));
            }
            else if(AppUtils.isMinimalLightTheme())
            {
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(AppController.getAppContext(),R.color.switch_compat_track_color_default));
            }
            else if(AppUtils.isMinimalDarkTheme())
            {
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(AppController.getAppContext(), R.color.dark_theme_background));

            }
            else if(AppUtils.isDarkTheme())
            {
                backgroundLayout.setBackgroundColor(ContextCompat.getColor(AppController.getAppContext(), R.color.dark_theme_background));

            }

            gridView = (GridView) view.findViewById(R.id.grid_view);
            WallpaperSetter wallpaperSetter = new WallpaperSetter(getActivity());

            // Both ad views are looked up on the grid layout now, because `view` may later be
            // switched to an error layout that lacks them.
            AdView mAdView_grid = (AdView) view.findViewById(R.id.adView_grid);
            LinearLayout llShareLoadLayout = (LinearLayout) view.findViewById(R.id.ComboAdLoadMore);



            infoTextView = (TextView) view.findViewById(R.id.infoTextView);

            // Requested before the connectivity check, so the menu callbacks run even when an
            // error view is returned.
            setHasOptionsMenu(true);

            // A new list on each creation, so a retained instance does not carry items over from a
            // previous view.
            this.wallpapers = new ArrayList<Wallpaper>();
            wallpaperStore = new PrefManager(getActivity());


            // Without a connection the grid is never set up: a themed error view without a retry
            // button replaces it, and the method returns early.
            if (!AppController.getInstance().getSessionManager().isNetworkConnected()) {
                PrefUtils.logDebug("GRID", "No internet connection");
                View errorView = inflater.inflate(R.layout.error_view_no_retry, container, false);
                view = errorView;

                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_fav);
                // Points backgroundLayout at the error layout so that the theme colour is applied
                // to the view actually returned.
                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground2);
                //BACKGROUND
                if(AppUtils.isLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if (AppUtils.isMinimalLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if(AppUtils.isMinimalDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                else if(AppUtils.isDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                view_error.setTitle(getString(R.string.error_no_internet));
                view_error.setSubtitle(getString(R.string.error_no_internet_desc));

                // The early return skips the adapter, ads and listeners, so gridView stays unbound
                // for this view.
                return errorView;
            }


            //Either an album or a favourites/history grid was requested
            if (AppController.getInstance().getSessionManager() != null && (getArguments().getParcelable("album") != null || getArguments().getBoolean("fav_widget_flag")))
            {
                // This branch runs when an album category is present or the list flag is true. A
                // null arguments Bundle throws before this point, and the catch block then reports
                // the error and returns the plain grid layout.
                this.category = getArguments().getParcelable("album");
                albumId = getArguments().getString("albumId");
                PrefUtils.logDebug(TAG, "Selected album id: " + albumId);


                // getBoolean yields false when the key is absent, which is the case for album
                // instances built by newAlbumInstance.
                favWidgetFlag = getArguments().getBoolean("fav_widget_flag");
                gridType = getArguments().getString("GRID_TYPE");
                // Album instances carry no GRID_TYPE, so the type falls back to a title derived
                // from the category.
                if (gridType == null) {
                    gridType = AppUtils.getAlbumTitle(category, 0, true, false);
                }

                // The analytics event is sent only when a type could be determined.
                if (gridType != null) {
                    PrefUtils.trackEvent(gridType, "GridType", "Creating View", "Chirag", getActivity());
                }

                // Album mode: fetches the album's wallpapers from a remote feed. List mode, in the
                // else branch, reads a locally stored list instead.
                if (!favWidgetFlag) {

                    // The album title becomes the header text unless it is "Material" or it equals
                    // the current toolbar title, compared ignoring case in both checks.
                    String albumTitle = AppUtils.getAlbumTitle(category, 0, true, true);

                    //The album title is shown on the InfoTextView unless it is "Material" or equals the toolbar title
                    if (!(albumTitle.equalsIgnoreCase("Material") || albumTitle.equalsIgnoreCase(((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString())) )
                    {
                        // Example: toolbar "Custom ROM Wallpapers" and album "Nature" shows a
                        // centred white "Nature" header. An album also named "Custom ROM
                        // Wallpapers" would hide the header instead.
                        infoTextView.setText(albumTitle);
                        infoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                        // Light and minimal-dark themes tint the header with the section colour
                        // from getSectionColor. Minimal-light and dark themes use black. Under any
                        // other theme the layout's colour is kept.
                        if(AppUtils.isLightTheme())
                            infoTextView.setBackgroundColor(getSectionColor(((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString()));
                        else if(AppUtils.isMinimalLightTheme())
                            infoTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                        else if(AppUtils.isMinimalDarkTheme())
                            infoTextView.setBackgroundColor(getSectionColor(((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString()));
                        else if(AppUtils.isDarkTheme())
                            infoTextView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.black_color));
                        infoTextView.setTextColor(Color.WHITE);

                        PrefUtils.logError(TAG, "InfoTextView changed with title : " + albumTitle);
                    }
                    else {
                        infoTextView.setVisibility(View.GONE);
                    }
                    // The progress wheel is looked up only in album mode. In list mode the field
                    // keeps whatever value it already had when it is passed to the adapter.
                    progressWheel = (ProgressWheel) view.findViewById(R.id.pbLoader);

                    // The feed source depends on the showcase constant. When it is off, the
                    // placeholders in the JSON feed URL template are replaced with the stored user
                    // name and the album id.
                    if (!AppConstants.SHOWCASE_ENABLED) {
                        // String.replace throws a NullPointerException if either substituted value
                        // is null, and that exception ends in the outer catch block.
                        final String albumJsonUrl = "https://picasaweb.google.com/data/feed/api/user/_PICASA_USER_/albumid/_ALBUM_ID_?alt=json&deprecation-extension=true".replace("_PICASA_USER_", wallpaperStore.getGoogleUsername()).replace("_ALBUM_ID_", albumId);
                        // The loader receives the grid, the progress wheel and the same wallpapers
                        // list that is handed to the adapter further down.
                        FeedRequests.loadWallpapers(getActivity(), albumJsonUrl, category, gridView, progressWheel, this.wallpapers, false, getActivity(), null, 0,0);

                    } else {
                        // replaceAll treats its first argument as a regular expression and its
                        // second as a replacement pattern, so a '$' or a backslash in the folder
                        // constant would be interpreted rather than copied.
                        final String albumJsonUrl = (AppConstants.CLOUDINARY_UPLOAD_URL + albumId).replaceAll("_CLOUDINARY_CLOUD_NAME", AppConstants.CLOUDINARY_FOLDER);
                        FeedRequests.loadWallpapersAlternate(getActivity(), albumJsonUrl, category, gridView, progressWheel, this.wallpapers, false, getActivity(), null, 0,0);

                    }
                    // The grid starts hidden with the wheel showing. Both views were handed to the
                    // loader above.
                    gridView.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);


                } else {
                    // A null gridType skips every list lookup, leaving wallpapers as the fresh
                    // empty list.
                    if (gridType != null) {
                        if (gridType.equalsIgnoreCase("Favourites")) {
                            // An empty or missing favourites list returns a no-retry error view
                            // instead of an empty grid.
                            this.loadedWallpapers = AppUtils.getFavourites();

                            // A null result and an empty list are treated alike.
                            if (this.loadedWallpapers == null || this.loadedWallpapers.size() == 0) {
                                View errorView = inflater.inflate(R.layout.error_view_no_retry, container, false);
                                view = errorView;

                                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_fav);
                                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground2);
                                //BACKGROUND
                                if(AppUtils.isLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                }
                                else if (AppUtils.isMinimalLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                }
                                else if(AppUtils.isMinimalDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                }
                                else if(AppUtils.isDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                }

                                view_error.setTitle(getString(R.string.error_no_fav));
                                // The return value of this call is not used; the no-retry view
                                // built above is what onCreateView returns.
                                showErrorView(inflater, container);
                                return errorView;
                            }
                        } else if (gridType.equalsIgnoreCase("Widget History List")) {
                            // The widget history uses the layout that has a retry button. Here the
                            // button opens the widget adder instead of reloading.
                            this.loadedWallpapers = PrefUtils.getWidgetHistory();

                            if (this.loadedWallpapers == null || this.loadedWallpapers.size() == 0) {
                                View errorView = inflater.inflate(R.layout.error_view_with_retry, container, false);
                                view = errorView;

                                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_history);
                                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground3);

                                //BACKGROUND
                                if(AppUtils.isLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                    // The retry button text uses the dark text colour on the light
                                    // themes and the light text colour on the dark themes.
                                    view_error.setRetryButtonTextColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_dark));

                                }
                                else if (AppUtils.isMinimalLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                    view_error.setRetryButtonTextColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_dark));

                                }
                                else if(AppUtils.isMinimalDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                    view_error.setRetryButtonTextColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));

                                }
                                else if(AppUtils.isDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                    view_error.setRetryButtonTextColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));

                                }

                                view_error.setTitle(getString(R.string.error_no_widget_history));
                                view_error.setSubtitle(getString(R.string.error_no_widget_history_subtitle));
                                view_error.setRetryButtonText(getString(R.string.error_no_widget_history_retry));
                                // Retrying starts the RandomWidgetAdder activity so the user can
                                // create a widget, after which the history can fill up.
                                view_error.setOnRetryListener(new ErrorView.RetryListener() {
                                    @Override
                                    public void onRetry() {
                                        Intent widgetIntentAdd = new Intent(getActivity(), RandomWidgetAdder.class);
                                        startActivity(widgetIntentAdd);
                                    }
                                });
                                return errorView;
                            }
                        } else if (gridType.equalsIgnoreCase("Pribevan History List")) {
                            // Pribevan history follows the same empty-list check and no-retry
                            // error view as favourites.
                            this.loadedWallpapers = AppUtils.getPribevanHistory();
                            if (this.loadedWallpapers == null || this.loadedWallpapers.size() == 0) {
                                View errorView = inflater.inflate(R.layout.error_view_no_retry, container, false);
                                view = errorView;

                                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_fav);
                                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground2);

                                //BACKGROUND
                                if(AppUtils.isLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                }
                                else if (AppUtils.isMinimalLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                                }
                                else if(AppUtils.isMinimalDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                }
                                else if(AppUtils.isDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                                }

                                view_error.setTitle(getString(R.string.error_no_pribevan_history));
                                // The subtitle is the description string followed by a space and
                                // the app name.
                                view_error.setSubtitle(getString(R.string.error_no_pribevan_history_desc) +" "+ getResources().getString(R.string.app_name));

                                return errorView;
                            }
                        } else if (gridType.equalsIgnoreCase("Set Wall History List")) {
                            // The set-wall history is read from PrefUtils, unlike favourites and
                            // Pribevan history, which come from AppUtils.
                            this.loadedWallpapers = PrefUtils.getSetWallHistory();

                            if (this.loadedWallpapers == null || this.loadedWallpapers.size() == 0) {

                                View errorView = inflater.inflate(R.layout.error_view_no_retry, container, false);
                                view = errorView;

                                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_fav);
                                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground2);

                                //BACKGROUND
                                if(AppUtils.isLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                }
                                else if (AppUtils.isMinimalLightTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                                }
                                else if(AppUtils.isMinimalDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                }
                                else if(AppUtils.isDarkTheme())
                                {
                                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                                }

                                view_error.setTitle(getString(R.string.error_set_wall));
                                view_error.setSubtitle(getString(R.string.error_set_wall_desc));

                                return errorView;
                            }
                        }

                        // When gridType matches none of the four names, a fresh instance still has
                        // a null loadedWallpapers here, and the grid binds to the empty list.
                        if (loadedWallpapers != null) {
                            // After this assignment wallpapers and loadedWallpapers refer to the
                            // same list object.
                            this.wallpapers = loadedWallpapers;
                            // List mode never shows the album header.
                            infoTextView.setVisibility(View.GONE);
                        }



                    }
                }


                //Create adapter
                wallpaperAdapter = new WallpaperGridAdapter(getActivity(), wallpapers, progressWheel, favWidgetFlag);

                // Logs the list size at the moment of binding. In album mode the list may still be
                // empty while the feed loads.
                PrefUtils.logError("GridFrag", "Photolist size Recieved= " + this.wallpapers.size());

                //Set the grid adapter
                gridView.setAdapter(wallpaperAdapter);

                // On recreation the toolbar title and the drawer section selection saved by
                // onSaveInstanceState are restored.
                if (savedInstanceState != null) {
                    ((MaterialNavigationDrawer) getActivity()).getToolbar().setTitle(savedInstanceState.getString("title"));
                    drawerItems = ((MaterialNavigationDrawer) getActivity()).getSectionList();
                    // The saved position indexes the drawer's section list. An out-of-range value
                    // throws, and the exception is handled by the outer catch block.
                    MaterialSection previousSection = drawerItems.get(savedInstanceState.getInt("position"));

                    // deselect the first element and select the previous one again
                    drawerItems.get(0).unselect();
                    // Section 0 is unselected first so that only the restored section remains
                    // highlighted.
                    previousSection.select();
                }


                //Handle the loading of ads
                if (AppConstants.adsDisabled || !AppController.getInstance().getSessionManager().isNetworkConnected())
                {
                    // Connectivity is read again here. With ads disabled or no connection, both
                    // the ad view and the surrounding share/load-more container are hidden.
                    mAdView_grid.setVisibility(View.GONE);
                    llShareLoadLayout.setVisibility(View.GONE);
                }
                else
                {
                    PrefUtils.logDebug("AD SIZE", "AD SIZE" + mAdView_grid.getAdSize());
                    // A default ad request with no extra targeting is built and loaded into the
                    // grid's ad view.
                    AdRequest adRequest_grid = new AdRequest.Builder().build();
                    mAdView_grid.loadAd(adRequest_grid);
                }


                //Open the image in a slider
                gridView.setOnItemClickListener(new SliderOpenListener(this));

                // The pro panel is handled only when ads are enabled. Otherwise it keeps the
                // visibility set in the layout.
                if (!AppConstants.adsDisabled) {
                    final Button startIntro = (Button) view.findViewById(R.id.pro_panel);
                    // Albums never show the panel. Lists show it only when they hold more items
                    // than AppConstants.gridColumnCount. For example, with a column count of 2, a
                    // favourites list of 2 hides it and a list of 3 shows it.
                    if (favWidgetFlag == false) {
                        startIntro.setVisibility(View.GONE);
                    } else if (favWidgetFlag == true && wallpapers.size() <= AppConstants.gridColumnCount) {
                        startIntro.setVisibility(View.GONE);
                    } else {
                        startIntro.setVisibility(View.VISIBLE);

                        gridView.setOnScrollListener(new AbsListView.OnScrollListener()
                        {

                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem,
                                                 int visibleItemCount, int totalItemCount) {
                                // The id check confirms that the callback comes from this grid
                                // before the panel is toggled.
                                if (view.getId() == gridView.getId()) {
                                    // The panel is visible only while the first row is at the top,
                                    // that is while item 0 is the first visible item, and it hides
                                    // as soon as the user scrolls down.
                                    if (firstVisibleItem == 0) {
                                        startIntro.setVisibility(View.VISIBLE);
                                    } else {
                                        startIntro.setVisibility(View.GONE);
                                    }
                                }
                            }
                        });

                        startIntro.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                SharedPreferences intro = getActivity().getSharedPreferences("IntroPref", Context.MODE_PRIVATE);

                                // The click is delegated to IntroStartListener, which receives
                                // this fragment.
                                new IntroStartListener(WallpaperGridFragment.this).onClick(v);
                            }
                        });
                    }
                }

            }
            else if (AppController.getInstance().getSessionManager() != null && getArguments().getParcelable("album") == null && !getArguments().getBoolean("fav_widget_flag"))
            {
                // This branch runs when the session manager exists but neither an album nor the
                // list flag was supplied, which is the case for newGridInstance(false, ...). It
                // shows the no-internet text.
                View errorView = inflater.inflate(R.layout.error_view_no_retry, container, false);
                view = errorView;

                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.ev_no_fav);
                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground2);

                //BACKGROUND
                if(AppUtils.isLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if (AppUtils.isMinimalLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if(AppUtils.isMinimalDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                else if(AppUtils.isDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                view_error.setTitle(getString(R.string.error_no_internet));
                view_error.setSubtitle(getString(R.string.error_no_internet_desc));
                // As in the favourites case, the returned no-retry view is shown and the result of
                // this call is not used.
                showErrorView(inflater, container);

                return errorView;
            }


            // Reached only after the album or list branch completes, or when the session manager
            // is null. It sets the saved toolbar title again.
            if (savedInstanceState != null)
                ((MaterialNavigationDrawer) getActivity()).getToolbar().setTitle(savedInstanceState.getString("title"));


        }
        catch (Exception ex)
        {
            // Any exception thrown while building the view shows a short toast and is reported to
            // Crashlytics. Whatever view had been assigned so far is returned, which can be null
            // if inflation itself failed.
            Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
			Crashlytics.getInstance().core.logException(ex);

            if (AppConstants.DEBUG_LOGGING)
                ex.printStackTrace();
        }

        // In album and list modes this is the grid layout inflated at the start.
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try
        {
            // Opens the widget adder activity, started with the application context.
            if (item.getItemId() == R.id.WidgetAdd) {
                Intent widgetIntentAdd = new Intent(getActivity().getApplicationContext(), RandomWidgetAdder.class);
                startActivity(widgetIntentAdd);
            }


            // The widget picker is added on top of the current content rather than replacing it.
            // The back-stack entry "fragC1" lets the back button remove it.
            if (item.getItemId() == R.id.WidgetSettings) {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                Fragment configWidgetFragment = new WidgetSelectFragment();
                transaction.addToBackStack("fragC1");
                // Committing while allowing state loss lets the transaction run even after
                // onSaveInstanceState, at the cost of it being dropped if the activity is later
                // restored.
                transaction.add(R.id.frame_container, configWidgetFragment, null).commitAllowingStateLoss();


            }
        }
        catch (Exception ex)
        {
            Crashlytics.getInstance().core.logException(ex);
            if (AppConstants.DEBUG_LOGGING)
                ex.printStackTrace();
        }




        // Returning false lets the activity and any other handlers process the same item as well.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with activateApp in onResume so the app-events session covers only the time the
        // fragment is in the foreground.
        AppEventsLogger.deactivateApp(getActivity());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        try {
            // The check runs only when the share item is present, that is after menu_main has been
            // inflated by onCreateOptionsMenu.
            if (menu.findItem(R.id.action_share_main) != null) {

                //Reload the grid when the Favourites, Widget, Pribevan or Set Wall history was changed outside
                if (favWidgetFlag) {
                    // Example: when favourites were empty, onCreateView returned early with an
                    // empty wallpapers list, giving 0 == 0 and no reload. After one favourite is
                    // added elsewhere, the count becomes 1 ≠ 0, and a fresh Favourites instance
                    // replaces this one.
                    if (gridType.equalsIgnoreCase("Favourites")) {
                        int favouritesCount = 0;
                        List<Wallpaper> favouritesList = AppUtils.getFavourites();

                        // A null favourites list counts as 0, matching the empty-list handling in
                        // onCreateView.
                        if (favouritesList == null) {
                            favouritesCount = 0;
                        } else {
                            favouritesCount = favouritesList.size();
                        }

                        if (wallpapers != null) {
                            // Any difference in either direction, whether items were added or
                            // removed, triggers the rebuild. Equal counts with different items do
                            // not.
                            if (favouritesCount != wallpapers.size())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newGridInstance(true, "Favourites"), null).commitAllowingStateLoss();
                        }
                    } else if (gridType.equalsIgnoreCase("Widget History List")) {
                        //wallpapers gets loaded from loadedWallpapers in onCreateView
                        int historyLength = PrefUtils.getWidgetHistoryCount();

                        // The widget history screen also shows the add and settings items from
                        // menu_main.
                        MenuItem widgetAddItem = menu.findItem(R.id.WidgetAdd);
                        MenuItem widgetSettingsItem = menu.findItem(R.id.WidgetSettings);
                        if (widgetAddItem != null) {
                            widgetAddItem.setVisible(true);
                            widgetSettingsItem.setVisible(true);    // If item is found
                        }

                        if (wallpapers != null) {
                            // The widget history is reloaded in the same way when its stored count
                            // differs from the list size.
                            if (historyLength != wallpapers.size())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newGridInstance(true, "Widget History List"), null).commitAllowingStateLoss();
                        }
                    }

                    // These two checks are separate ifs, but the four names are distinct, so at
                    // most one branch runs for a given gridType.
                    if (gridType.equalsIgnoreCase("Pribevan History List")) {
                        int historyLength = AppUtils.getPribevanHistoryCount();
                        if (wallpapers != null) {
                            if (historyLength != wallpapers.size())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newGridInstance(true, "Pribevan History List"), null).commitAllowingStateLoss();
                        }
                    }

                    if (gridType.equalsIgnoreCase("Set Wall History List")) {
                        int historyLength = PrefUtils.getSetWallHistoryCount();
                        if (wallpapers != null) {
                            if (historyLength != wallpapers.size())
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, newGridInstance(true, "Set Wall History List"), null).commitAllowingStateLoss();
                        }
                    }

                }
            }

        } catch (Exception ex) {
            // Errors, including a null gridType while favWidgetFlag is true, are only logged, and
            // the menu stays as it is.
            Crashlytics.getInstance().core.logException(ex);

            if (AppConstants.DEBUG_LOGGING)
                ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks the start of an app-events session. onPause closes it.
        AppEventsLogger.activateApp(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The toolbar title and the drawer's current section position are saved so that
        // onCreateView can restore them on recreation.
        title = ((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString();
        outState.putString("title", title);

        position = ((MaterialNavigationDrawer) getActivity()).getCurrentSection().position;
        outState.putInt("position", position);

        // The helper saves its own fields last, after the two keys written above.
        InstanceStateHelper.saveInstanceState(this, outState);
    }

    /**
     * Builds an album-mode instance: the category and its id become arguments, and no list flag is
     * set, so onCreateView takes the album branch. A null category throws at getId.
     */
    public static WallpaperGridFragment newAlbumInstance(Category category, boolean allFlag) {
        WallpaperGridFragment wallpaperGridFragment = new WallpaperGridFragment();
        wallpaperGridFragment.setArguments(null);
        Bundle args = new Bundle();
        String albumId = category.getId();
        PrefUtils.logError(TAG, "Selected album albumPath: " + albumId);
        args.putParcelable("album", category);
        args.putString("albumId", albumId);
        // "All_flag" is stored with the other arguments. onCreateView in this file does not read
        // it.
        args.putBoolean("All_flag", allFlag);
        wallpaperGridFragment.setArguments(args);
        return wallpaperGridFragment;
    }

    /**
     * GRID_TYPE must match one of "Favourites", "Widget History List", "Pribevan History List" or
     * "Set Wall History List", ignoring case, for a list to load. A null fav_flag throws when it
     * is unboxed for putBoolean.
     */
    public static WallpaperGridFragment newGridInstance(Boolean fav_flag, String gridType) {
        // A true flag sends onCreateView into list mode. A false flag without an album makes it
        // show the no-internet error view.
        WallpaperGridFragment wallpaperGridFragment = new WallpaperGridFragment();
        wallpaperGridFragment.setArguments(null);

        Bundle args = new Bundle();
        // Unboxing happens here, which is where a null Boolean would throw.
        args.putBoolean("fav_widget_flag", fav_flag);
        args.putString("GRID_TYPE", gridType);
        wallpaperGridFragment.setArguments(args);

        PrefUtils.logDebug("FAV_FLAg", "Call recieved");
        return wallpaperGridFragment;
    }

    // gets the color associated with a drawer section title
    public int getSectionColor(String title) {
        // Any title other than the three listed gets the same colour as "Stock ROM Wallpapers".
        // For example, "Tags Section" gives #00BCD4 and "Nature" gives #3F51B5. Titles are
        // compared ignoring case.
        int color = Color.parseColor("#3F51B5");
        if (title.equalsIgnoreCase("Stock ROM Wallpapers")) {
            color = Color.parseColor("#3F51B5");
        } else if (title.equalsIgnoreCase("Custom ROM Wallpapers")) {
            color = Color.parseColor("#009688");
        } else if (title.equalsIgnoreCase("Tags Section")) {
            color = Color.parseColor("#00BCD4");
        }
        return color;
    }

    /**
     * Builds a themed error view with a retry action only when there is no connection. It returns
     * null when connected or when an exception occurs.
     */
    public View showErrorView(LayoutInflater inflater, ViewGroup container) {
        try {
            // A null session manager throws here, and the catch block then shows a toast and
            // returns null.
            boolean isConnected = AppController.getInstance().getSessionManager().isNetworkConnected();

            if (!isConnected) {
                View errorView = inflater.inflate(R.layout.error_view, container, false);

                ErrorView view_error = (ErrorView) errorView.findViewById(R.id.error_view);
                backgroundLayout = (RelativeLayout) errorView.findViewById(R.id.errorViewBackground1);
                //BACKGROUND
                if(AppUtils.isLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if (AppUtils.isMinimalLightTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.switch_compat_track_color_default));

                }
                else if(AppUtils.isMinimalDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                else if(AppUtils.isDarkTheme())
                {
                    view_error.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));
                    view_error.setTitleColor(ContextCompat.getColor(getActivity(),R.color.white));
                    view_error.setSubtitleColor(ContextCompat.getColor(getActivity(),R.color.error_view_text_light));
                    backgroundLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.dark_theme_background));

                }
                view_error.setOnRetryListener(new ErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        // Without a category the retry rebuilds a list instance with type "Regular
                        // Grid". With a category it rebuilds the album instance, passing true as
                        // the allFlag argument.
                        if (category == null) {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, newGridInstance(false, "Regular Grid"), null)
                                    .commitAllowingStateLoss();
                        } else {
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.frame_container, newAlbumInstance(category, true), null)
                                    .commitAllowingStateLoss();
                        }
                        // After the replacement is committed, the top back-stack entry is popped.
                        // This runs asynchronously, after the retry handler returns.
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                });
                return errorView;
            }

        } catch (Exception ex) {
            Toast.makeText(AppController.instance, getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
			Crashlytics.getInstance().core.logException(ex);

            if (AppConstants.DEBUG_LOGGING)
                ex.printStackTrace();
        }
        // Null here means either that a connection exists or that building the error view failed.
        return null;
    }

}
