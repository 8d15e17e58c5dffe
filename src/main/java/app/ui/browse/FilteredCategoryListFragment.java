/*
 * Shows wallpaper categories taken from the "Exp" argument in one of three modes. With an "OEM"
 * list, it keeps the categories whose key matches the entry at "position", sorts them and lifts
 * badged ones to the top. With ONLY_TAG, it shows one category per distinct badge name. Otherwise
 * it shows the categories carrying "BadgeName". onCreateView reads the arguments and restores the
 * drawer state, onActivityCreated builds the rows, and ListItemClickListener opens the next screen
 * using the fields left here.
 */
package app.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;

import app.state.bundle.saving.InstanceStateHelper;
import it.neokree.materialnavigationdrawer.elements.MaterialSection;
import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.ui.adapter.CategoryCardAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilteredCategoryListFragment extends Fragment {

  public ListView listView;
  /**
   * Keys from the "OEM" argument. A Bundle returns null when that argument is absent, and null is
   * what selects the tag or badge-name mode.
   */
  public ArrayList<String> oems = new ArrayList<>();
  public List<MaterialSection> sections;
  public int drawerPosition;
  public String title;
  /**
   * Index into oems of the key to match, from the "position" argument; it defaults to 0 when
   * absent.
   */
  public int position;
  public int index;
  public FragmentTransaction transaction;
  /**
   * The full category list from "Exp". ListItemClickListener passes it on unchanged to the next
   * list.
   */
  public List<Category> categories = new ArrayList<>();
  /**
   * True only in the badge-name mode. Together with onlyTag, it decides whether pinning runs and
   * is handed to the adapter.
   */
  public Boolean showAll;
  public Boolean onlyTag;
  public String badgeName;
  public PrefManager selectionManager;
  /**
   * The rows the adapter shows, in display order. ListItemClickListener indexes it with the
   * clicked position, so its order must match the adapter's.
   */
  public List<Category> filteredCategories = new ArrayList<>();
  /**
   * Scratch list used in OEM mode to lift badged categories to the top.
   */
  public List<Category> pinnedCategories = new ArrayList<>();


  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      listView = (ListView) getView().findViewById(R.id.list11);

      // Match the list background to the theme
      if (AppUtils.isLightTheme()) {
        // Both light themes share one background colour and both dark themes share another. Any
        // other theme leaves the list's own background unchanged.
        listView.setBackgroundColor(
            ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
      } else if (AppUtils.isMinimalLightTheme()) {
        listView.setBackgroundColor(
            ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
      } else if (AppUtils.isDarkTheme()) {
        listView.setBackgroundColor(
            ContextCompat.getColor(getActivity(), R.color.dark_theme_background));
      } else if (AppUtils.isMinimalDarkTheme()) {
        listView.setBackgroundColor(
            ContextCompat.getColor(getActivity(), R.color.dark_theme_background));
      }

      if (listView != null) {
        String oem = null;
        final List badgeNames = new ArrayList<>();
        showAll = false;
        // A non-null "OEM" list selects OEM mode; position picks the key to match. An
        // out-of-range position throws and ends in the toast below.
        if (oems != null) {
          onlyTag = false;

          // The retained instance runs this again when its view is made anew; start from no match.
          filteredCategories.clear();
          for (index = 0; index < categories.size(); index++) {
            if (oems.get(position).equalsIgnoreCase(categories.get(index).getKey())) {
              filteredCategories.add(categories.get(index));
            }
          }
          if (filteredCategories.size() > 0) {
            // The first match's label is handed to the adapter. It stays null when nothing
            // matches.
            oem = filteredCategories.get(0).getLabel();
          }
          // Collections.sort is stable. After these two passes, the header comparator decides the
          // order, and the reverse name order holds among rows that it treats as equal.
          Collections.sort(filteredCategories, new ReverseCategoryNameComparator(FilteredCategoryListFragment.this));
          Collections.sort(filteredCategories, new CategoryHeaderComparator(FilteredCategoryListFragment.this));
        } else if (onlyTag) {
          // uniqueCategories is the same list object as filteredCategories. The clear therefore
          // empties the shown list, and each add goes straight into it. badgeNames grows in step,
          // one entry per row, and ListItemClickListener relies on that to find the clicked row's
          // badge name.
          final List uniqueCategories = filteredCategories;
          filteredCategories.clear();
          for (index = 0; index < categories.size(); index++) {
            if (!badgeNames.contains(categories.get(index).getBadgeName())) {
              badgeNames.add(categories.get(index).getBadgeName());
              uniqueCategories.add(categories.get(index));
            }
            this.filteredCategories = uniqueCategories;
          }
        } else {
          // matchingCategories keeps the old filteredCategories object. The field is pointed at
          // categories for the scan, and the matches land in the emptied list, which then becomes
          // filteredCategories again. With badgeName null, the list stays empty.
          final List matchingCategories = filteredCategories;
          matchingCategories.clear();
          filteredCategories = categories;
          showAll = true;
          onlyTag = false;
          if (badgeName != null) {
            for (index = 0; index < filteredCategories.size(); index++) {
              if (filteredCategories.get(index).getBadgeName().equals(badgeName)) {
                matchingCategories.add(filteredCategories.get(index));
              }
            }
          }
          this.filteredCategories = matchingCategories;
          Collections.sort(filteredCategories, new CategoryNameOrderComparator(FilteredCategoryListFragment.this));
        }


        List<Integer> pinnedPositions = new ArrayList<>();
        // Pinning runs only in OEM mode, the only branch that leaves both flags false.
        if (!showAll && !onlyTag) {
          pinnedCategories.clear();
          for (index = 0; index < filteredCategories.size(); index++) {
            if (filteredCategories.get(index).getBadgeName() != null) {
              // Adding at index 0 reverses the order of the badged rows here. Inserting them at
              // index 0 again below restores their original order at the top.
              pinnedCategories.add(0, filteredCategories.get(index));
              pinnedPositions.add(index);
            }
          }

          for (index = 0; index < pinnedCategories.size(); index++) {
            filteredCategories.add(0, pinnedCategories.get(index));
          }
          // Each removal drops the original copy of a pinned row. That copy began at p, moved down
          // by the n inserted copies and moved back up by the i earlier removals, all of which sat
          // above it. Example for [A, B*, C, D*]: positions are [1, 3], and after insertion the
          // list is [B, D, A, B, C, D]. Removing 1+2-0=3 gives [B, D, A, C, D], then removing
          // 3+2-1=4 gives [B, D, A, C].
          for (index = 0; index < pinnedPositions.size(); index++) {
            filteredCategories.remove(pinnedPositions.get(index) + pinnedPositions.size() - index);
          }
        }

        // The mode flags and the OEM label go to the adapter with the rows, while the "OEM" string
        // is fixed whatever the mode.
        final CategoryCardAdapter adapter =
            new CategoryCardAdapter(getActivity(), filteredCategories, "OEM",
                showAll, onlyTag, oem);

        if (listView != null) {
          listView.setAdapter(adapter);
          // The listener keeps this fragment and badgeNames, which is filled only in ONLY_TAG
          // mode.
          listView.setOnItemClickListener(new ListItemClickListener(FilteredCategoryListFragment.this, badgeNames));
        }
      } else {
        // Without a list view, this screen is popped off the back stack.
        getFragmentManager().popBackStack();
      }
    } catch (Exception e) {
      // The user sees a toast and the exception goes to Crashlytics. The stack trace is printed
      // only when debug logging is on.
      Toast.makeText(AppController.appContext, getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT)
          .show();
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The Facebook SDK is set up here for the app events logged in onPause and onResume.
    FacebookSdk.sdkInitialize(AppController.appContext);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.activity_list_view, container, false);
    // The instance is retained across configuration changes. Its fields survive while the view is
    // rebuilt, and onActivityCreated runs again each time.
    setRetainInstance(true);
    super.onCreate(savedInstanceState);
    // Restores the fields that InstanceStateHelper saved in onSaveInstanceState.
    InstanceStateHelper.restoreInstanceState(this, savedInstanceState);
    try {
      AdView adView
          = (AdView) rootView.findViewById(R.id.adView_list);
      // The banner loads only when ads are enabled and the session manager reports a network
      // connection. Otherwise it is set to GONE, so it takes no layout space.
      if (!AppConstants.adsDisabled
          && AppController.getInstance().getSessionManager().isNetworkConnected()) {
        PrefManager.PrefUtils.logDebug("AD SIZE", "AD SIZE" + adView.getAdSize());
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
      } else {
        adView.setVisibility(View.GONE);
      }

      try {
        // The arguments pick the mode. A caller that leaves out "OEM", as ListItemClickListener
        // does, gets null here and therefore the tag or badge-name mode in onActivityCreated.
        oems = getArguments().getStringArrayList("OEM");
        categories = getArguments().getParcelableArrayList("Exp");
        position = getArguments().getInt("position", 0);
        onlyTag = getArguments().getBoolean("ONLY_TAG");
        if (onlyTag == null) {
          onlyTag = false;
        }
        badgeName = getArguments().getString("BadgeName");
        // Only the first category's name is logged, and only when the list is present and not
        // empty.
        if (categories != null && categories.size() > 0) {
          PrefManager.PrefUtils
              .trackEvent(categories.get(0).getName(), "ListDevice", "Device_onCreateView", "Robin",
                  getActivity());
        }


        setHasOptionsMenu(true);
      } catch (Exception e) {
        // A bad argument bundle shows a toast but does not stop the saved drawer state from being
        // restored or the view from being returned.
        Toast.makeText(AppController.appContext,
            getResources().getString(R.string.error_occur_try_again),
            Toast.LENGTH_SHORT).show();
        Crashlytics.getInstance().core.logException(e);
        if (AppConstants.DEBUG_LOGGING) {
          e.printStackTrace();
        }
      }
      // On re-creation, the toolbar title and drawer selection saved by onSaveInstanceState are
      // put back: the saved section is selected and section 0 is unselected.
      if (savedInstanceState != null) {
        ((MaterialNavigationDrawer) getActivity()).getToolbar()
            .setTitle(savedInstanceState.getString("title"));
        sections = ((MaterialNavigationDrawer) getActivity()).getSectionList();
        final MaterialSection drawerSection = sections.get(savedInstanceState.getInt("position"));
        final MaterialSection colorOMSection = sections.get(0);
        colorOMSection.unselect();
        drawerSection.select();
      }
    } catch (Exception e) {
      Toast.makeText(AppController.appContext,
          getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }

    // The view is returned even after a caught exception, so the screen still appears.
    return rootView;
  }

  @Override
  public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
  }

  @Override
  public void onPause() {
    super.onPause();
    // Logs 'app deactivate' App Event.
    AppEventsLogger.deactivateApp(getActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logs 'install' and 'app activate' App Events.
    AppEventsLogger.activateApp(getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    InstanceStateHelper.saveInstanceState(this, outState);
    // Title and drawer position are saved under "title" and "position" for onCreateView to
    // restore. The cast throws if the host activity is not a MaterialNavigationDrawer.
    title = ((MaterialNavigationDrawer) getActivity()).getToolbar().getTitle().toString();
    outState.putString("title", title);
    drawerPosition = ((MaterialNavigationDrawer) getActivity()).getCurrentSection().position;
    outState.putInt("position", drawerPosition);
  }

}
