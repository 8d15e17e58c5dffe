/*
 * Lists the files in the session's gallery folder, except the set-wallpaper cache, into a field
 * list that backs a grid adapter. A tap passes the position, the list and the offline flag to a
 * SliderFragment added on the back stack. Every back-stack change then tells the adapter to redraw
 * from that list.
 */
package app.grid;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the wallpapers saved in the gallery folder (the Downloads section, and the only content
 * in offline mode). A tap opens SliderFragment over the same list.
 */
public class GridFragment extends Fragment implements AdapterView.OnItemClickListener,
        FragmentManager.OnBackStackChangedListener {
    public ArrayList<File> files = new ArrayList<>();
    public WallpaperGridAdapter adapter;

    /**
     * The flag is read back in onItemClick and handed to the slider; a null Boolean throws when it
     * is unboxed for putBoolean.
     */
    public static GridFragment newInstance(Boolean offline) {
        GridFragment fragment = new GridFragment();
        Bundle args = new Bundle();
        args.putBoolean("OFFLINE_FLAG", offline);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_downloads, container, false);
        // The set-wallpaper cache folder inside the gallery folder is not a wallpaper.
        files.clear();
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // grid showing its empty view.
        File[] saved = AppController.getInstance().getSessionManager().getGalleryDir().listFiles();
        if (saved != null) {
            for (File file : saved) {
                if (!file.getName().equals(".SetWallCache")) {
                    files.add(file);
                }
            }
        }
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        gridView.setEmptyView(view.findViewById(R.id.empty_view));
        adapter = new WallpaperGridAdapter(getActivity(), files, 0);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Registered once per created view and removed in onDestroyView, so a recreated view never
        // leaves two listeners.
        getFragmentManager().addOnBackStackChangedListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle args = new Bundle();
        args.putInt("Pos", position);
        // The position indexes this list in the order built above, so the slider opens on the
        // tapped file.
        args.putSerializable("LIST", files);
        args.putBoolean("OFFLINE_FLAG", getArguments().getBoolean("OFFLINE_FLAG"));
        SliderFragment slider = new SliderFragment();
        slider.setArguments(args);
        // Adding rather than replacing keeps the grid under the slider, so popping the back stack
        // shows it again.
        getFragmentManager().beginTransaction()
                .addToBackStack("DOWNLOAD_GRID")
                .add(R.id.frame_container, slider)
                .commitAllowingStateLoss();
    }

    /**
     * Back from the slider: files it deleted have left the shared list.
     */
    @Override
    public void onBackStackChanged() {
        // Also runs when the slider is pushed, not only when it is popped.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        getFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }
}
