package app.ui.browse;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.model.Category;

import app.config.AppConstants;
import app.dialog.ActionCallback;
import app.prefs.PrefManager;
import app.ui.adapter.CategoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class CategoryFragment extends Fragment implements ActionCallback {

	public CategoryAdapter mAdapter;
	public ListView listView;
	public final List<String> categoryNames = new ArrayList<>();
	public final List<String> categoryLabels = new ArrayList<>();

	/**
	 * Builds the parallel name and label lists once the activity exists. The names are what the
	 * widget selection holds and what the widget and Muzei readers compare: each album's category
	 * name ("Nature" of "S*Nature_Mountains"). Any failure is logged, and the list is then left
	 * without an adapter or click listener.
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			listView = (ListView) getView().findViewById(R.id.list11);
			final List<Category> tmpCategoryList = AppController.getInstance().getSessionManager().getAlbums();
			// The retained instance runs this again with its lists filled; they are built anew.
			categoryNames.clear();
			categoryLabels.clear();

			//Remove duplicates if any.
			for (int i = 0; i < tmpCategoryList.size(); i++) {
				// Keeps the first occurrence of each name. The contains check is linear, so
				// deduplication is quadratic in the number of categories.
				Category category = tmpCategoryList.get(i);
				boolean foundDuplicate = false;
				if(categoryNames.size() > 0){
					if(categoryNames.contains(category.getAlbumName())){
						foundDuplicate = true;
					}
				}
				// Names and labels are appended together, so index i in one list matches index i in
				// the other; the first album of a category gives its label.
				if(!foundDuplicate){
					categoryNames.add(category.getAlbumName());
					categoryLabels.add(category.getLabel());
				}
			}
			// Inserting at 0 shifts every session category down one row.
			categoryNames.add(0, "Favourites");
			// Row 0 shows the bundled favourites icon, so its label only keeps the lists in step.
			categoryLabels.add(0,null);

			mAdapter = new CategoryAdapter(this.getActivity(), categoryNames, categoryLabels);
			listView.setAdapter(mAdapter);
			listView.setScrollingCacheEnabled(false);
			// The listener reads this fragment's categoryNames, so its positions match the adapter's
			// rows.
			listView.setOnItemClickListener(new CategoryToggleListener(CategoryFragment.this));

		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			if(AppConstants.DEBUG_LOGGING){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Initialised here so the SDK is ready before onResume calls activateApp.
		FacebookSdk.sdkInitialize(AppController.appContext);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		// Cleared first so only this fragment's menu items remain.
		menu.clear();
		inflater.inflate(R.menu.menu_wid_select, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView;
		// Keeps this fragment instance, and its lists, when the activity is recreated.
		setRetainInstance(true);
		rootView = inflater.inflate(R.layout.activity_widget_select_list_view,
				container, false);
		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		try{
			if (item.getItemId() == R.id.select_all) {
				getActivity();
				// The cast holds because categoryNames is created as an ArrayList. Select all saves
				// every name, "Favourites" included.
				PrefManager.PrefUtils
						.saveWidgetSelection((ArrayList<String>) categoryNames);
				// Invalidating makes every row re-read its selection state.
				mAdapter.notifyDataSetInvalidated();

			} else if (item.getItemId() == R.id.unselect_all) {
				PrefManager.PrefUtils.clearWidgetSelection();
				mAdapter.notifyDataSetInvalidated();
			}
		}catch(Exception e){
			Crashlytics.getInstance().core.logException(e);
			if(AppConstants.DEBUG_LOGGING){
				e.printStackTrace();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(getActivity());
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try{
			final MenuItem itemA = menu.findItem(R.id.select_all);
			final MenuItem itemB = menu.findItem(R.id.unselect_all);

			// Both items come from menu_wid_select. Only itemA is checked for null.
			if (itemA != null) {
				itemA.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemB.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
		}catch(Exception e){
			Crashlytics.getInstance().core.logException(e);
			if(AppConstants.DEBUG_LOGGING){
				e.printStackTrace();
			}
		}


	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with deactivateApp in onPause.
		AppEventsLogger.activateApp(getActivity());
	}

}
