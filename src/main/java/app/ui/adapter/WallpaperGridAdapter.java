/*
 * Binds a list of Wallpaper objects to grid cells, each showing a thumbnail, a numbered label and
 * a width x height label. The list is the caller's own object, so rows appended to it elsewhere
 * appear after notifyDataSetChanged. The first getView call creates the inflater and sorts that
 * list once; later calls reuse cells through ViewHolder tags. Each bound cell starts a Picasso
 * load whose palette callback colours the labels from the thumbnail.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.download.DownloadSquareImageView;
import com.velneria.walloidpro.chirag.model.Wallpaper;
import com.pnikosis.materialishprogress.ProgressWheel;

import app.config.AppConstants;
import app.prefs.PrefManager;
import app.util.AppUtils;
import com.github.florent37.picassopalette.PicassoPalette;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for wallpaper grid items.
 */
public class WallpaperGridAdapter extends BaseAdapter {

    /**
     * Created lazily in the first getView call, and its being null is what marks the one-time sort
     * as still due.
     */
    public LayoutInflater inflater;
    /**
     * Replaced by the constructor's argument, so it is the caller's list, and the sort below
     * reorders it in place.
     */
    public List<Wallpaper> wallpapers = new ArrayList<>();
    public Activity activity;
    /**
     * Holds only the card of the most recently inflated cell, since each inflation overwrites it.
     */
    public CardView cardView;
    public ProgressWheel progressWheel;
    /**
     * When true and ads are not disabled, getCount caps the grid at AppConstants.gridColumnCount
     * items.
     */
    public boolean limited = false;

    /**
     * The wallpapers argument must not be null, since its size is logged right away.
     */
    public WallpaperGridAdapter(final Activity activity, final List<Wallpaper> wallpapers, ProgressWheel pw, boolean limit) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        this.progressWheel = pw;
        this.limited = limit;
        PrefManager.PrefUtils.logError("GridFrag",
                "Internal wallpapersList size Recieved= " + wallpapers.size());
    }


    @Override
    public int getCount() {
        // Example: with 20 wallpapers and a column count of 3, a limited adapter reports 3 items;
        // with 2 wallpapers it reports 2.
        if(limited && !AppConstants.adsDisabled){
            if (wallpapers.size()>AppConstants.gridColumnCount){
                return AppConstants.gridColumnCount;
            }
        }

        return wallpapers.size();
    }


    @Override
    public Object getItem(final int i) {
        // Returns the position boxed as an Integer, not the Wallpaper at it.
        return i;
    }


    @Override
    public long getItemId(final int i) {
        return i;
    }


    @Override
    public View getView(final int i, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;

        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            PrefManager.PrefUtils.logError("GridFrag",
                    "getView inflater null wallpapersList size= " + wallpapers.size());
            // Sorts ascending by width + height parsed as decimal integers, so 1080 x 1920 (3000)
            // comes before 1440 x 2560 (4000); a non-numeric size makes parseInt throw. As it runs
            // only while inflater is null, items added to the list later keep their appended
            // order.
            Collections.sort(wallpapers, new Comparator() {
                @Override
                public int compare(final Object o1, final Object o2) {
                    final int m1 = Integer.parseInt(((Wallpaper) o1).getWidth()) + Integer.parseInt(((Wallpaper) o1).getHeight());
                    final int m2 = Integer.parseInt(((Wallpaper) o2).getWidth()) + Integer.parseInt(((Wallpaper) o2).getHeight());
                    return m1 - m2;
                }
            });
        }
        // A cell is inflated only when no recycled view is offered, and its holder is stored as
        // the tag so recycled cells skip the lookups.
        if (convertView == null) {


            convertView = inflater.inflate(R.layout.download_exp_grid_item_card,
                    parent, false);
            viewHolder = new ViewHolder();

            viewHolder.background =
                    (DownloadSquareImageView) convertView.findViewById(R.id.background);
            viewHolder.resolutionText =
                    (TextView) convertView.findViewById(R.id.textview_wallpaper_resolution);
            viewHolder.numberText =
                    (TextView) convertView.findViewById(R.id.textview_wallpaper_number);

            viewHolder.numberText.setBackgroundColor(ContextCompat.getColor(AppController.appContext,
                    R.color.action_bar_title));

            viewHolder.resolutionText.setBackgroundColor(ContextCompat.getColor(AppController.appContext,
                    R.color.action_bar_title));
            AppController.getInstance().getImageLoader();
            final CardView cardContainer = (CardView) convertView.findViewById(R.id.card_view);
            convertView.setTag(viewHolder);
            cardView = (CardView) convertView.findViewById(R.id.card_view);

            // Only on KitKat and earlier is the card colour set here: white for the light theme,
            // black for the minimal dark and dark themes.
            if (AppUtils.isLightTheme()) {
                if (Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                }
            } else if (AppUtils.isLightTheme()){
                if (Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                }
            } else if (AppUtils.isMinimalDarkTheme()){
                if (Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                }
            } else if (AppUtils.isDarkTheme()) {
                if (Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                }
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.numberText.setTypeface(Typeface.SANS_SERIF);
        viewHolder.resolutionText.setTypeface(Typeface.SANS_SERIF);


        // The progress wheel is hidden as soon as any cell binds.
        if (progressWheel != null && i >= 0)
            progressWheel.setVisibility(View.GONE);

        PrefManager.PrefUtils.logError("GridFrag",
                "getView wallpapersList size= " + wallpapers.size());

        final Wallpaper wallpaper = wallpapers.get(i);

        // The number is the 1-based position in the sorted list, so position 0 reads as the label
        // string followed by 1.
        viewHolder.numberText.setText(activity.getString(R.string.string_wallpaper) + (i + 1));
        viewHolder.resolutionText.setText(wallpaper.getWidth() + " x " + wallpaper.getHeight());

        final int color = wallpaper.getColor();
        viewHolder.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl=wallpaper.getThumbnailUrl();
        // load the thumbnail; the callback also updates the number and resolution views
        RequestCreator request = Picasso.with(activity).load(imageUrl);
        DownloadSquareImageView background = viewHolder.background;
        PicassoPalette imageCallback = new PicassoPalette();
        imageCallback.url = imageUrl;
        imageCallback.imageView = background;
        // Palette index 0 drives the backgrounds of the image view and both labels, and index 2
        // the text colour of both labels; each use call is paired with the target after it.
        imageCallback.use(0);
        imageCallback.intoBackground(viewHolder.background, 0);
        imageCallback.use(0);
        imageCallback.intoBackground(viewHolder.numberText, 0);
        imageCallback.use(2);
        imageCallback.intoTextColor(viewHolder.numberText, 2);
        imageCallback.use(0);
        imageCallback.intoBackground(viewHolder.resolutionText, 0);
        imageCallback.use(2);
        imageCallback.intoTextColor(viewHolder.resolutionText, 2);
        // Passing the palette as this load's callback ties the colouring to the thumbnail being
        // loaded into the background view.
        request.into(background, imageCallback);


        return convertView;
    }


    /**
     * View holder class for grid items.
     */
    static class ViewHolder {

        /**
         * Child views found once at inflation and kept per cell, so rebinding a recycled cell does
         * not search its view tree.
         */
        public DownloadSquareImageView background;
        public TextView resolutionText;
        public TextView numberText;

        public ViewHolder() {}
    }
}
