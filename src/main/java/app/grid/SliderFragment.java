/*
 * Shows a list of local wallpaper files, passed in as fragment arguments, as a slider with an
 * options menu, a banner ad and a floating action menu. onCreate reads the arguments and, when
 * there are at least eight files and ads are enabled, prepares two interstitials and the slide
 * positions where they appear. onCreateView builds one slide per file and wires the quick-set,
 * set, edit, slideshow and menu listeners. Those listeners read the public slider, files and
 * extension fields. Page callbacks collapse the menu, and an interstitial is shown when the slider
 * settles on a reserved position.
 */
package app.grid;

import android.graphics.BitmapFactory;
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

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.prefs.WallpaperSetter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SliderFragment extends Fragment implements ViewPagerEx.OnPageChangeListener {
    public List<File> files;
    /**
     * Local Data
     */
    public String extension = "";
    public SliderLayout slider;
    public FloatingActionsMenu fabMenu;
    public TextSliderView slide;
    public View rootView;
    public int position;
    public ProgressBar progressBar;
    /**
     * Slide positions at which an interstitial is still due; onPageScrollStateChanged removes each
     * entry once its ad has been shown.
     */
    public List adPositions = new ArrayList();
    /**
     * Spacing of ad slots in slides; onCreate places a slot after every eighth file, shifted by
     * the start position.
     */
    public int adInterval = 8;
    public InterstitialAd firstAd;
    public InterstitialAd secondAd;
    public AdRequest adRequest;

    /**
     * Returns the list object itself, so a removal made in onOptionsItemSelected is seen by the
     * click listeners on their next click.
     */
    public static List getFiles(SliderFragment fragment) {
        return fragment.files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(AppController.appContext);

        position = getArguments().getInt("Pos", 0);
        // The arguments must hold a list under "LIST"; if it is absent, files is null and the size
        // check below throws.
        files = (List) getArguments().getSerializable("LIST");
        Boolean offlineFlag = getArguments().getBoolean("OFFLINE_FLAG", !AppController.getInstance().getSessionManager().isNetworkConnected());

        this.setHasOptionsMenu(true);
        getActivity().invalidateOptionsMenu();

        if (files.size() >= 8 && !AppConstants.adsDisabled) {
            // Create the interstitial.
            firstAd = new InterstitialAd(getActivity());
            secondAd = new InterstitialAd(getActivity());

            firstAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            secondAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

            // Example with 20 files and a start position of 3: adPosition is 3, i takes 7 and 15,
            // and the slots become 10 and 18 because both stay below 20.
            int adPosition = position % adInterval;
            for (int i = 0; i < files.size(); i++) {
                if ((i + 1) % adInterval == 0 && i != position && (i + adPosition) < files.size()) {
                    adPositions.add(i + adPosition);
                }
            }

            // Create ad request.
            adRequest = new AdRequest.Builder().build();

            // Begin loading your interstitial.
            firstAd.loadAd(adRequest);
            secondAd.loadAd(adRequest);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_download_slider, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps fields such as adPositions and the loaded interstitials
        // across configuration changes.
        setRetainInstance(true);
        rootView = inflater.inflate(R.layout.activity_slider, container, false);
        PrefUtils.trackEvent("Download Slider", "DeviceFragment", "Device_onCreateView", "Rowan", getActivity());

        slider = (SliderLayout) rootView.findViewById(R.id.slider);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pbLoader);
        progressBar.setVisibility(View.INVISIBLE);
        /* ads */
        AdView adView1 = (AdView) rootView.findViewById(R.id.adView12);
        if (!AppConstants.adsDisabled && AppController.getInstance().getSessionManager().isNetworkConnected()) {
            PrefUtils.logDebug("AD SIZE", "AD SIZE" + adView1.getAdSize());

            AdRequest adRequest = new AdRequest.Builder().build();
            adView1.loadAd(adRequest);
        } else {
            adView1.setVisibility(View.GONE);
        }
        // Auto-cycling starts stopped; the slideshow button toggles it later.
        slider.stopAutoCycle();
        slider.addOnPageChangeListener(this);

        // Re-reads the same arguments as onCreate, so position and files are set again each time
        // the view is built.
        position = getArguments().getInt("Pos", 0);
        files = (List) getArguments().getSerializable("LIST");
        Boolean offlineFlag = getArguments().getBoolean("OFFLINE_FLAG", !AppController.getInstance().getSessionManager().isNetworkConnected());

        slider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        for (int i = 0; i < files.size(); i++) {
            String path = files.get(i).getAbsolutePath();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decoding bounds only reads the image header to fill outWidth and outHeight, without
            // loading the pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int imageWidth = o.outWidth;
            int imageHeight = o.outHeight;
            slide = new TextSliderView(getActivity().getApplicationContext());
            // For the third file at 1080 by 1920 pixels, the caption reads "Wallpaper 3" followed
            // by a tab and "[1080 x 1920]".
            slide.description("Wallpaper " + (i + 1) + "\t[" + imageWidth + " x " + imageHeight + "]");

            slide.image(files.get(i));
            slide.setScaleType(BaseSliderView.ScaleType.CenterInside);
            slider.addSlider(slide);
        }
        // The start position is applied only after every slide has been added, so the index exists
        // in the slider.
        slider.setCurrentPosition(position);

        WallpaperSetter wallpaperSetter = new WallpaperSetter(getActivity().getApplicationContext());

        final FloatingActionButton downloadWallpaper = (FloatingActionButton) rootView.findViewById(R.id.download_wall_fab);
        final FloatingActionButton setHomeWall = (FloatingActionButton) rootView.findViewById(R.id.set_wall_fab);
        final FloatingActionButton slideShow = (FloatingActionButton) rootView.findViewById(R.id.start_slide_fab);
        final FloatingActionButton quickWallButton = (FloatingActionButton) rootView.findViewById(R.id.quick_set_wall_fab);
        final FloatingActionButton editWallButton = (FloatingActionButton) rootView.findViewById(R.id.edit_wall_fab);
        fabMenu = (FloatingActionsMenu) rootView.findViewById(R.id.multiple_actions_top);
        downloadWallpaper.setVisibility(View.GONE);

        // Add click listeners to the fab
        quickWallButton.setOnClickListener(new QuickSetClickListener(this));
        setHomeWall.setOnClickListener(new SetWallClickListener(this));
        editWallButton.setOnClickListener(new EditWallClickListener(this));
        fabMenu.setOnFloatingActionsMenuUpdateListener(new FabMenuListener(this));

        // Slideshow fab listener
        slideShow.setOnClickListener(new SlideshowFabListener(this));

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.delete_wallpaper) {
            // With a single file, the fragment is popped from the back stack after the delete,
            // because no slide would be left to show.
            if (files.size() == 1) {
                AppController.getInstance().getSessionManager().deleteFile(files.get(slider.getCurrentPosition()));
                getFragmentManager().popBackStack();
            } else {
                AppController.getInstance().getSessionManager().deleteFile(files.get(slider.getCurrentPosition()));
            }
            // A deleted file also leaves the list and the slider.
            int current = slider.getCurrentPosition();
            // The existence check keeps the list and slider unchanged if the delete did not remove
            // the file. When the last file goes, its slide is left in place while the fragment is
            // popped.
            if (!files.get(current).exists()) {
                files.remove(current);
                if (!files.isEmpty()) {
                    slider.removeSliderAt(current);
                }
            }
        } else if (i == R.id.wall_info) {
            String fileName = getWallpaperName(files.get(slider.getCurrentPosition()).toString());

            Toast.makeText(getActivity(), fileName, Toast.LENGTH_SHORT).show();
        }
        // Returning false lets the normal menu processing continue after these actions.
        return false;
    }

    /**
     * Takes the text after the last slash, drops its final four characters, replaces underscores
     * with spaces and cuts at the first hyphen. For example, "/w/blue_sky-2.jpg" gives "blue sky".
     * A name shorter than four characters after the slash makes substring throw.
     */
    public String getWallpaperName(String pic) {
        int id = pic.lastIndexOf("/");
        String fileName = pic.substring(id + 1, pic.length() - 4);
        fileName = fileName.replace("_", " ");
        if (fileName.contains("-")) {
            int hiphen = fileName.indexOf('-');
            fileName = fileName.substring(0, hiphen);
        }
        return fileName;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Deactivation here is paired with activation in onResume, both gated on the same API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.deactivateApp(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            AppEventsLogger.activateApp(getActivity());
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        i = i % files.size();
        // Close fab when page is slided
        if (fabMenu != null&& fabMenu.isExpanded()) {
            fabMenu.collapse();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (getActivity() != null)
            getActivity().supportInvalidateOptionsMenu();
        // Since & binds tighter than &&, the size and null tests are combined first, and contains
        // runs only when both hold. Interstitials are shown only for more than ten files, although
        // they are created from eight files up.
        if (!AppConstants.adsDisabled && (files != null && files.size() > 10 & (slider != null) && (adPositions.contains(slider.getCurrentPosition())))) {
            // The entry is removed through its index, because remove with the bare int position
            // would treat that number as an index; each slot therefore fires once.
            adPositions.remove(adPositions.indexOf(slider.getCurrentPosition()));
            // The parity of the remaining slots decides which interstitial shows, and the one just
            // shown is reloaded for its next turn. Example: with slots 10 and 18, settling on 10
            // leaves one slot, so secondAd shows.
            if(adPositions.size()%2 == 0) {
                firstAd.show();
                firstAd.loadAd(adRequest);
            } else {
                secondAd.show();
                secondAd.loadAd(adRequest);
            }
        }
    }
}
