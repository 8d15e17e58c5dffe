/*
 * Shows one tab of device categories as a list with one row per distinct key. onActivityCreated
 * picks the stock or custom album list from the session manager by the TYPE argument, sorts it by
 * name and builds the keys and labels rows, which CategoryClickListener resolves back to
 * categories. onCreateView inflates either the list layout, with a themed background and a banner
 * ad, or, when there is no network, a themed error view wired to ConnectionRetryListener.
 * onSaveInstanceState stores the toolbar title and drawer section, and onCreateView reapplies
 * them, which needs the host activity to be a MaterialNavigationDrawer. Both setup methods catch
 * any exception, show a toast and log it to Crashlytics.
 */
package app.ui.browse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.SplashActivity;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;
import it.neokree.materialnavigationdrawer.util.MaterialDrawerLayout;

import it.neokree.materialnavigationdrawer.elements.MaterialSection;

import app.state.bundle.saving.InstanceStateHelper;

import app.config.AppConstants;
import app.ui.adapter.WallpaperCardAdapter;
import app.prefs.PrefManager.PrefUtils;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tr.xip.errorview.ErrorView;

public class CategoryListFragment extends Fragment {


  public ListView categoryList;
  public String title;
  public int position;
  public RelativeLayout constraintLayout2;
  /**
   * Section list of the host drawer, read only when the fragment is being recreated.
   */
  public List<MaterialSection> drawerItems;
  /**
   * onActivityCreated replaces this with the session manager's list for the chosen type, which may
   * be null, and then sorts that list in place.
   */
  public List<Category> categories = new ArrayList<>();
  /**
   * One entry per distinct key, in the order first met after sorting. List row positions index
   * this list, and labels runs parallel to it.
   */
  public ArrayList<String> keys = new ArrayList<>();
  public ArrayList<String> labels = new ArrayList<>();
  public String type = AppConstants.THEME_STOCK;
  public RelativeLayout errorBackground;

  /**
   * Returns the index of the first category whose key equals key ignoring case, or 0 when nothing
   * matches, which is the same value as a match at the first position.
   */
  public int indexOfKey(List<Category> objectArray, String key) {
    for (int i = 0; i < objectArray.size(); i++) {
      if ((objectArray.get(i)).getKey().equalsIgnoreCase(key))
        return i;
    }
    return 0;
  }

  /**
   * Counts categories whose key equals key ignoring case. For example, keys Samsung, samsung and
   * LG with key SAMSUNG give 2.
   */
  public int countKey(List<Category> objectArray, String key) {
    int count = 0;
    for (int i = 0; i < objectArray.size(); i++) {
      if ((objectArray.get(i)).getKey().equalsIgnoreCase(key))
        count++;
    }
    return count;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      categoryList = getView().findViewById(R.id.list11);
      // A TYPE that is neither constant leaves categories as it was, which on a new instance is
      // the empty list from the field, so the list shows no rows.
      type = getArguments().getString("TYPE");
      if (type.equalsIgnoreCase(AppConstants.THEME_STOCK)) {
        categories = AppController.getInstance().getSessionManager().getStockRomAlbums();
      } else if (type.equalsIgnoreCase(AppConstants.THEME_CUSTOM)) {
        categories = AppController.getInstance().getSessionManager().getCustomRomAlbums();
      }
      if (categories != null && categoryList != null) {
        // Sorting by name first decides which label stands for each key: the label of the first
        // category in name order.
        Collections.sort(categories, new CategoryNameComparator(this));
        for (int i = 0; i < categories.size(); i++) {
          Category category = categories.get(i);
          // keys.contains is case-sensitive, unlike indexOfKey and countKey, so keys differing
          // only by case become separate rows. Because keys and labels are never cleared, a second
          // run on the same instance skips keys already present instead of duplicating rows.
          if (keys.size() > 0 && keys.contains(category.getKey()))
            continue;
          keys.add(category.getKey());
          labels.add(category.getLabel());
        }
        // keys and labels go to the adapter as parallel lists, so a row position is an index into
        // keys, as CategoryClickListener expects.
        WallpaperCardAdapter categoryAdapter = new WallpaperCardAdapter(AppController.appContext, keys, labels, "OEM");
        categoryList.setAdapter(categoryAdapter);
        AppController.getInstance().getSessionManager();
        categoryList.setOnItemClickListener(new CategoryClickListener(this));
      } else {
        if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
          getActivity().finish();
          getActivity().startActivity(new Intent(getActivity(), SplashActivity.class));
          getActivity().overridePendingTransition(R.xml.fade_in, R.xml.fade_out);
        }
      }
    } catch (Exception ex) {
      // Any exception, such as missing arguments or views, ends setup with a toast and a
      // Crashlytics report instead of a crash.
      Toast.makeText(AppController.appContext, getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Facebook SDK is initialised here, before onResume calls AppEventsLogger.activateApp.
    FacebookSdk.sdkInitialize(AppController.appContext);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Pairs with saveInstanceState in onSaveInstanceState, which writes to the same bundle.
    InstanceStateHelper.restoreInstanceState(this, savedInstanceState);
    View rootView = null;
    try {
      // Network state is checked once, at view creation; going offline later does not swap the
      // layout.
      if (AppController.getInstance().getSessionManager().isNetworkConnected()) {
        rootView = inflater.inflate(R.layout.activity_list_view, container, false);
        constraintLayout2 = rootView.findViewById(R.id.frame_container);
        // The theme checks run in order and the first true one sets the background; if none
        // matches, the layout's own colour stays.
        if (AppUtils.isLightTheme()) {
          constraintLayout2.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
        } else if (AppUtils.isMinimalLightTheme()) {
          constraintLayout2.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
        } else if (AppUtils.isDarkTheme()) {
          constraintLayout2.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.dark_theme_background));

        } else if (AppUtils.isMinimalDarkTheme()) {
          constraintLayout2.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.dark_theme_background));
        }
        MaterialDrawerLayout drawerLayout = rootView.findViewById(R.id.drawer_layout);
        RelativeLayout drawer = rootView.findViewById(R.id.drawer);
        AdView mAdView = rootView.findViewById(R.id.adView_list);

        // Within this branch the network check repeats the one above, so the ads flag in
        // AppConstants alone decides whether the banner loads or is hidden.
        if (!AppConstants.adsDisabled && AppController.getInstance().getSessionManager().isNetworkConnected()) {
          PrefUtils.logDebug("AD SIZE", "AD SIZE" + mAdView.getAdSize());
          mAdView.loadAd(new AdRequest.Builder().build());
        } else {
          mAdView.setVisibility(View.GONE);
        }
      } else {
        // The offline layout has no list11, so onActivityCreated finds no ListView and takes its
        // else branch.
        rootView = inflater.inflate(R.layout.error_view, container, false);
        ErrorView mErrorView = rootView.findViewById(R.id.error_view);
        errorBackground = rootView.findViewById(R.id.errorViewBackground1);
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
        // The retry listener checks the connection again on each tap.
        mErrorView.setOnRetryListener(new ConnectionRetryListener(this, mErrorView));
      }
      // Only onSaveInstanceState assigns title in this class, so on a first creation it may still
      // be null here.
      PrefUtils.trackEvent(title, "ListView", "ListView_onCreateView", "Robin", getActivity());
      // On recreation, the saved title goes back on the toolbar and the saved drawer index is
      // selected after section 0 is unselected. If the host is not a MaterialNavigationDrawer, the
      // cast throws into the catch below.
      if (savedInstanceState != null) {
        MaterialNavigationDrawer mMeterialNav = (MaterialNavigationDrawer) getActivity();
        mMeterialNav.getToolbar().setTitle(savedInstanceState.getString("title"));
        drawerItems = mMeterialNav.getSectionList();
        MaterialSection dis = drawerItems.get(savedInstanceState.getInt("position"));
        drawerItems.get(0).unselect();
        dis.select();
      }
    } catch (Exception ex) {
      Toast.makeText(AppController.appContext, getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
    // rootView is still null if inflating the layout threw.
    return rootView;
  }


  /**
   * Empty override: the fragment adds no menu items.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
  }


  /**
   * deactivateApp here pairs with activateApp in onResume for Facebook app-event tracking.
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


  @Override
  public void onSaveInstanceState(Bundle outState) {
    // title and position are read back in onCreateView. position is the drawer's current section,
    // which onCreateView uses as an index into getSectionList.
    InstanceStateHelper.saveInstanceState(this, outState);
    MaterialNavigationDrawer mMeterialNav = ((MaterialNavigationDrawer) getActivity());
    title = mMeterialNav.getToolbar().getTitle().toString();
    outState.putString("title", title);
    position = mMeterialNav.getCurrentSection().position;
    outState.putInt("position", position);
  }

}
