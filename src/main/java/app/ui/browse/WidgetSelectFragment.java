/*
 * Lets the user choose the categories stored as the widget selection. onActivityCreated builds one
 * row per distinct album name from the session manager, with a Favourites row first, and hands the
 * names to WidgetSelectClickListener, which changes one selection per tap. The menu selects or
 * clears every name at once through PrefUtils, then invalidates the adapter.
 */
package app.ui.browse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

import app.config.AppConstants;
import app.prefs.PrefManager.PrefUtils;
import app.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class WidgetSelectFragment extends Fragment {

  /**
   * Album names in row order, with "Favourites" at index 0. The click listener and select-all both
   * read this list, so its order must match the adapter's rows.
   */
  public final List<String> categoryNames = new ArrayList<>();
  /**
   * Labels parallel to categoryNames, index for index.
   */
  public final List<String> categoryLabels = new ArrayList<>();
  public ListView listView;
  public CategoryAdapter adapter;
  public String title;
  public int position;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    try {
      listView = (ListView) getView().findViewById(R.id.list11);

      final List<Category> tempAlbumList = AppController
          .getInstance().getSessionManager().getAlbums();
      // The retained instance runs this again with its lists filled; they are built anew.
      categoryNames.clear();
      categoryLabels.clear();
      for (int index = 0; index < tempAlbumList.size(); index++) {
        final Category album = tempAlbumList.get(index);
        // The first album with a given category name supplies its label; later ones with the
        // same category name are skipped. The widget and Muzei compare the selection with it.
        if (categoryNames.size() <= 0) {
          categoryNames.add(album.getAlbumName());
          categoryLabels.add(album.getLabel());
        } else if (!categoryNames.contains(album.getAlbumName())) {
          categoryNames.add(album.getAlbumName());
          categoryLabels.add(album.getLabel());
        }
      }

      // Add fav cat
      categoryNames.add(0, "Favourites");
      // Row 0 shows the bundled favourites icon, so its label only keeps the lists in step.
      categoryLabels.add(0, null);

      // Names and labels go to the adapter together, so the two lists must have the same length.
      adapter = new CategoryAdapter(getActivity(), categoryNames, categoryLabels);
      listView.setAdapter(adapter);
      listView.setScrollingCacheEnabled(false);
      listView.setOnItemClickListener(new WidgetSelectClickListener(this));

    } catch (Exception e) {
      // Errors while building the list go only to Crashlytics; no message is shown.
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    FacebookSdk.sdkInitialize(AppController.appContext);
  }

  @Override
  public void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
    // Existing items are cleared before inflating, so this screen's menu replaces them.
    menu.clear();
    inflater.inflate(R.menu.menu_wid_select, menu);

  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    // The instance is retained across configuration changes, so the lists survive and are rebuilt
    // in onActivityCreated.
    setRetainInstance(true);
    View rootView = inflater.inflate(R.layout.activity_widget_select_list_view, container, false);
    final RelativeLayout frameLayout = (RelativeLayout) rootView
        .findViewById(R.id.frame_container);

    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    try {
      if (item.getItemId() == R.id.select_all) {
        // Select all stores every name, "Favourites" included. The cast holds because the field is
        // created as an ArrayList.
        PrefUtils.saveWidgetSelection((ArrayList<String>) categoryNames);
        // Invalidating makes the list rebuild its rows after the bulk change.
        adapter.notifyDataSetInvalidated();
      } else if (item.getItemId() == R.id.unselect_all) {
        PrefUtils.clearWidgetSelection();
        adapter.notifyDataSetInvalidated();
      }

    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }

    // Returning false lets normal menu handling continue after this handler has acted.
    return false;
  }

  @Override
  public void onPause() {
    super.onPause();
    AppEventsLogger.deactivateApp(getActivity());
  }

  @Override
  public void onPrepareOptionsMenu(android.view.Menu menu) {
    try {
      final MenuItem selectAllItem = menu.findItem(R.id.select_all);
      final MenuItem unselectAllItem = menu.findItem(R.id.unselect_all);
      // Both items are inflated from menu_wid_select in onCreateOptionsMenu. Only select_all is
      // checked for null before both are set to always show as action buttons.
      if (selectAllItem != null) {
        selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        unselectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      }
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    AppEventsLogger.activateApp(getActivity());
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    try {
      // Saves the toolbar title and the current drawer section under "title" and "position". Any
      // failure here, such as a host that is not a MaterialNavigationDrawer, is only logged.
      title = ((MaterialNavigationDrawer) getActivity()).getToolbar()
          .getTitle().toString();
      outState.putString("title", title);
      position = ((MaterialNavigationDrawer) getActivity()).getCurrentSection().position;
      outState.putInt("position", position);
    } catch (Exception e) {
      Crashlytics.getInstance().core.logException(e);
      if (AppConstants.DEBUG_LOGGING) {
        e.printStackTrace();
      }
    }
  }
}
