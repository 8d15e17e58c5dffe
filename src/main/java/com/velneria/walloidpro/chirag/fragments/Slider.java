/*
 * Fragment that shows the wallpapers passed in its arguments as swipeable slides, starting at a
 * chosen index, with a banner ad, a floating action menu whose buttons each get this fragment
 * through its own listener, and an options menu for toggling favourites and showing info. onCreate
 * reads the arguments and, for lists of eight or more with ads enabled, works out in advance which
 * slide positions trigger interstitial ads; onCreateView then builds the slides and wires up the
 * buttons. Each page scroll-state change refreshes the options menu, whose add/remove items follow
 * the current slide's favourite state, and shows an interstitial when the current slide is one of
 * those positions. The hosting activity must be a MaterialNavigationDrawer, because the toolbar
 * title and the selected drawer section are saved and restored through it.
 */
package com.velneria.walloidpro.chirag.fragments;

import app.util.AppUtils;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Wallpaper;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import app.state.bundle.saving.InstanceStateHelper;
import app.config.AppConstants;
import app.ui.browse.DownloadFabListener;
import app.ui.browse.SetWallpaperFabListener;
import app.ui.browse.EditWallpaperFabListener;
import app.ui.browse.QuickSetFabListener;
import app.ui.browse.FabMenuListener;
import app.ui.browse.SlideshowFabListener;
import app.prefs.PrefManager;
import app.prefs.WallpaperSetter;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import java.util.ArrayList;
import java.util.List;

public class Slider extends Fragment implements ViewPagerEx.OnPageChangeListener {
    public boolean isFavourite;
    public SliderLayout sliderLayout;

    public List<Wallpaper> wallpapers;
    public WallpaperSetter imageSaver;
    public TextSliderView currentSlide;
    public int startPosition;
    public String title;
    public int position;
    public String gridType;
    public List<MaterialSection> drawerItems;

    public View rootView;

    public FloatingActionsMenu actionsMenu;
    public ProgressBar progressBar;

    public InterstitialAd interstitialAd, secondInterstitialAd;
    public AdRequest adRequest;
    /**
     * Slide indices that trigger an interstitial. Each entry is removed when used, so each
     * position fires at most once.
     */
    public List adPositions =  new ArrayList();
    /**
     * An ad slot falls every adInterval slides, shifted by the start position.
     */
    public int adInterval =  8;

    public Slider() {
    }

    /**
     * Static accessors that expose a fragment's list and WallpaperSetter to code holding a Slider
     * reference.
     */
    public static List<Wallpaper> getWallpapers(Slider slider) {
        return slider.wallpapers;
    }

    public static WallpaperSetter getImageSaver(Slider slider) {
        return slider.imageSaver;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Invalidating the menu makes onPrepareOptionsMenu run again for the new configuration.
        getActivity().invalidateOptionsMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                FacebookSdk.sdkInitialize(AppController.getAppContext());
            }
            // "Pos" is the first slide shown (default 0), "LIST" holds the wallpapers, and
            // "GRID_TYPE" names the source grid, which is used for analytics and the favourites
            // toast. A missing list makes the size check below throw, and the catch turns that
            // into an error toast.
            startPosition = getArguments().getInt("Pos", 0);
            wallpapers = getArguments().getParcelableArrayList("LIST");
            gridType = getArguments().getString("GRID_TYPE");
            setHasOptionsMenu(true);
            getActivity().invalidateOptionsMenu();
            if(wallpapers.size() >= 8 && !AppConstants.adsDisabled) {

                interstitialAd = new InterstitialAd(getActivity());
                secondInterstitialAd = new InterstitialAd(getActivity());
                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001"); // Inderstial 1
                secondInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002"); // Inderstial 2

                //Populate list of numbers to show ad at the slide position.
                int adShowOffset =  startPosition % adInterval;
                // Example: adInterval 8, startPosition 3 and 20 wallpapers give an offset of 3.
                // The loop index hits a multiple boundary at i = 7 and i = 15, so positions 10 and
                // 18 are stored.
                for(int i = 0; i < wallpapers.size(); i ++){
                    if ( (i + 1) % adInterval == 0 && i != startPosition ){
                        int adPosition =  i+ adShowOffset;
                        // Shifted positions past the last slide are dropped; with 20 slides, a
                        // shift to 21 would be skipped.
                        if(adPosition < wallpapers.size()) {
                            adPositions.add( i + adShowOffset);
                        }
                    }
                }
                // Create an ad request.
                adRequest = new AdRequest.Builder().build();
                // Both interstitials are loaded up front so one is ready when the first ad
                // position is reached.
                interstitialAd.loadAd(adRequest);
                secondInterstitialAd.loadAd(adRequest);
            }
        } catch (Exception e) {
            // Any setup failure, including missing arguments, is shown as a toast and logged to
            // Crashlytics instead of crashing.
            Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(e);
            if(AppConstants.DEBUG_LOGGING) {e.printStackTrace();}
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this fragment's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_fav, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as adPositions and the loaded ads across
        // configuration changes.
        this.setRetainInstance(true);

        // Restores the fields that InstanceStateHelper wrote in onSaveInstanceState.
        InstanceStateHelper.restoreInstanceState(this, savedInstanceState);
        rootView = inflater.inflate(R.layout.activity_slider, container, false);

        if(savedInstanceState != null){
            ((MaterialNavigationDrawer) getActivity()).getToolbar().setTitle(savedInstanceState.getString("title"));
            // Restores the title and drawer selection saved in onSaveInstanceState. The saved
            // section index must still exist in the drawer, and the first section is unselected so
            // the saved one shows as selected.
            drawerItems = ((MaterialNavigationDrawer) getActivity()).getSectionList();
            MaterialSection section = drawerItems.get(savedInstanceState.getInt("position"));
            drawerItems.get(0).unselect();
            section.select();
        }

        try {
            //Report Device onCreateView details to analytics
            PrefManager.PrefUtils.trackEvent(gridType, "Slider", "Device_onCreateView", "Alex", getActivity());

            sliderLayout = (SliderLayout) rootView.findViewById(R.id.slider);
            progressBar = (ProgressBar) rootView.findViewById(R.id.pbLoader);
            progressBar.setVisibility(View.INVISIBLE);

            // With auto-cycling stopped, slides change only on user swipes, and this fragment
            // receives the page events.
            sliderLayout.stopAutoCycle();
            sliderLayout.addOnPageChangeListener(this);

            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);

            AdView mAdView = (AdView) rootView.findViewById(R.id.adView12);
            // The banner loads only when ads are enabled and the network is up; otherwise it is
            // removed from the layout.
            if(!AppConstants.adsDisabled && AppController.getInstance().getSessionManager().isNetworkConnected()){
                // Create an ad request.
                AdRequest adRequest = new AdRequest.Builder().build();
                // Start loading the ad.
                mAdView.loadAd(adRequest);
            }else{
                mAdView.setVisibility(View.GONE);
            }

            // The page indicator ends up hidden.
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            for (int i = 0; i < wallpapers.size(); i++) {

                currentSlide = new TextSliderView(getActivity()
                        .getApplicationContext());
                String imgURL = wallpapers.get(i).getFullResolutionUrl();
                // With PREMIUM_ENABLED, slides load the thumbnail URL instead of the full resolution one.
                if(AppConstants.PREMIUM_ENABLED){
                    imgURL =  wallpapers.get(i).getThumbnailUrl();
                }
                // Example: the first slide of a 1080 by 1920 image reads "Wallpaper 1", a tab,
                // then "[1080 x 1920]".
                currentSlide.description("Wallpaper " + (i + 1) + "\t[" + wallpapers.get(i).getWidth() + " x "
                        + wallpapers.get(i).getHeight() + "]");
                // A slide accepts only one image source
                currentSlide.image(imgURL);
                // CenterInside scales an image down to fit the slide without cropping.
                currentSlide.setScaleType(BaseSliderView.ScaleType.CenterInside);

                sliderLayout.addSlider(currentSlide);
            }

            // Set only after all slides are added, so the start index refers to an existing slide.
            sliderLayout.setCurrentPosition(startPosition);
            imageSaver = new WallpaperSetter(getActivity().getApplicationContext());

                    /*
                     * Next, attach a listener to the FAB
                     */
            FloatingActionButton downloadWallFab = (FloatingActionButton) rootView.findViewById(R.id.download_wall_fab);
            FloatingActionButton setWallFab = (FloatingActionButton) rootView.findViewById(R.id.set_wall_fab);
            FloatingActionButton editWallFab = (FloatingActionButton) rootView.findViewById(R.id.edit_wall_fab);
            FloatingActionButton slideshowFab = (FloatingActionButton) rootView.findViewById(R.id.start_slide_fab);
            FloatingActionButton quickSetWallFab = (FloatingActionButton) rootView.findViewById(R.id.quick_set_wall_fab);

            actionsMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions_top);

            // Each listener gets this fragment and so can reach the list, the slider and
            // imageSaver.
            downloadWallFab.setOnClickListener(new DownloadFabListener(this));

            setWallFab.setOnClickListener(new SetWallpaperFabListener(this));

            editWallFab.setOnClickListener(new EditWallpaperFabListener(this));

            quickSetWallFab.setOnClickListener(new QuickSetFabListener(this));

            actionsMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuListener(this));

            slideshowFab.setOnClickListener(new SlideshowFabListener(this));

        } catch (Exception e) {
            Toast.makeText(AppController.getAppContext(), getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(e);
            if(AppConstants.DEBUG_LOGGING) {e.printStackTrace();}
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both items toggle: the branch follows the shown slide's current favourite state, not
        // which item was tapped.
        if (item.getItemId() == R.id.add || item.getItemId() == R.id.remove) {
            int pos = getCurrentIndex(sliderLayout);
            Wallpaper w = wallpapers.get(pos);
            try {
                ArrayList<Wallpaper> favourites = AppUtils.getFavourites();
                // No stored favourites yet means starting from an empty list.
                if (favourites == null) {
                    favourites = new ArrayList<>();
                }
                if (AppUtils.isFavourite(w)) {
                    // A separate message is used when the slide was opened from the favourites
                    // grid.
                    if (gridType.equalsIgnoreCase("Favourites")) {
                        Toast.makeText(AppController.getAppContext(), R.string.fav_removed_favourites_section, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AppController.getAppContext(), R.string.fav_removed, Toast.LENGTH_SHORT).show();
                    }
                    if (AppUtils.indexOfFavourite(w) != -1) {
                        // Removal is by the index found in the stored list, so the entry equal to
                        // this wallpaper is the one dropped.
                        favourites.remove(AppUtils.indexOfFavourite(w));
                    }
                } else {
                    Toast.makeText(AppController.getAppContext(), R.string.fav_added, Toast.LENGTH_SHORT).show();
                    // New favourites go to the front, so the newest appears first.
                    favourites.add(0, w);
                }
                // Persist the updated favourites list as JSON
                PrefManager.editor = PrefManager.pref.edit();
                Gson gson = new Gson();
                PrefManager.editor.putString("Favourites", gson.toJson(favourites));
                PrefManager.editor.commit();
            } catch (Exception e) {
                Crashlytics.getInstance().core.logException(e);
                if(AppConstants.DEBUG_LOGGING) {e.printStackTrace();}
                Toast.makeText(AppController.getAppContext(), R.string.error_occur_try_again, Toast.LENGTH_SHORT).show();
            }
            // Refreshing the menu swaps the add and remove items to match the new state.
            getActivity().supportInvalidateOptionsMenu();
        } else if (item.getItemId() == R.id.wall_info) {
            PrefManager.PrefUtils.trackEvent("Wall Info", "Info_Clicked", "Slider", "Alex", getActivity());
            // Shows the current slide's info text as a short toast.
            Toast.makeText(getActivity(), wallpapers.get(getCurrentIndex(sliderLayout)).getInfo(), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public int getCurrentIndex(SliderLayout slider) {
        return slider.getCurrentPosition();
    }

    @Override
    public void onPageSelected(int position) {

        position = position % wallpapers.size();
        // Any change of page collapses an open action menu.
        if (actionsMenu != null) {
            if (actionsMenu.isExpanded()) {
                actionsMenu.collapse();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(wallpapers.size() == 0) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Refreshing the menu on every scroll-state change keeps the favourite icons in step with
        // the slide now shown.
        if(getActivity() != null)getActivity().supportInvalidateOptionsMenu();


        // Display an interstitial ad at the precomputed slide positions.
        if(!AppConstants.adsDisabled) {
            // Here ads also need more than ten slides, and the interstitials built in onCreate
            // must exist.
            if (wallpapers != null && wallpapers.size() > 10 & sliderLayout != null) {
                if (adPositions.contains(sliderLayout.getCurrentPosition())) {

                    // indexOf returns a list index, so remove(int) drops that entry instead of one
                    // whose value equals the index.
                    adPositions.remove(adPositions.indexOf(sliderLayout.getCurrentPosition()));
                    // The entry is removed first, and the parity of the remaining count picks the
                    // ad. With positions 10 and 18, reaching 10 leaves one entry (odd), so the
                    // second ad shows; reaching 18 leaves none (even), so the first shows.
                    if (adPositions.size() % 2 == 0) {
                        interstitialAd.show();
                        // Reloading right after showing prepares the same ad object for its next
                        // position.
                        interstitialAd.loadAd(adRequest);
                    } else {
                        secondInterstitialAd.show();
                        secondInterstitialAd.loadAd(adRequest);
                    }
                }
            }
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Facebook app-event tracking is paused and resumed with the fragment on API 14 and above.
        if(Build.VERSION.SDK_INT >= 14) {
            AppEventsLogger.deactivateApp(getActivity());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem favItemAdd = menu.findItem(R.id.add);
        MenuItem favItemRemove = menu.findItem(R.id.remove);
        MenuItem infoItem = menu.findItem(R.id.wall_info);
        // The favourite state of the slide now shown decides which of add and remove is visible.
        isFavourite = AppUtils.isFavourite(wallpapers.get(getCurrentIndex(sliderLayout)));
        if (favItemAdd != null || favItemRemove != null) {
            favItemAdd.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            favItemRemove.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Exactly one of add and remove is visible at a time.
            favItemAdd.setVisible(!isFavourite);
            favItemRemove.setVisible(isFavourite);
            infoItem.setVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= 14) {
            AppEventsLogger.activateApp(getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        InstanceStateHelper.saveInstanceState(this, outState);
        // The title and drawer section position are stored under the keys that onCreateView reads
        // back.
        title =  ((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString();
        outState.putString("title", title);
        position = ((MaterialNavigationDrawer) getActivity()).getCurrentSection().position;
        outState.putInt("position", position);
    }
}
