/*
 * Shows one card per entry of two parallel lists, titles and image URLs, using the same card
 * layout as the category adapter. A row is inflated only when no reusable view is given, and its
 * views are cached in a holder stored as the tag. Theme colours are applied only on inflation.
 * Each bind sets the title, loads the image at the same index with Picasso, and keeps the badge
 * card hidden.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WallpaperCardAdapter extends BaseAdapter {
    /**
     * titles and imageUrls are read by the same index, so imageUrls must hold at least as many
     * entries as titles; otherwise List.get throws IndexOutOfBoundsException for the extra rows.
     */
    public List<String> titles = new ArrayList<>();
    public List<String> imageUrls = new ArrayList<>();

    public Context context;
    /**
     * Overwritten each time a new row is inflated, so these always refer to the views of the most
     * recently inflated row.
     */
    public CardView cardView;
    public RelativeLayout cardLayout;
    public RelativeLayout frameContainer;

    /**
     * Keeps references to both caller lists rather than copies.
     */
    public WallpaperCardAdapter(Context context, List<String> titles, List<String> imageUrls, String label) {

        this.titles = titles;
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone; for example, 5 titles give 5 rows no matter how
        // many URLs there are.
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string, not the image URL.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CardItemHolder holder;

        // A null convertView means no reusable row exists, so the layout is inflated and its views
        // looked up once; otherwise the holder from the tag is reused.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.exp_item_card, parent, false);

            holder = new CardItemHolder();

            holder.cardView = (CardView) view.findViewById(R.id.card_view_new);
            holder.resolutionText = (TextView) view.findViewById(R.id.textview_wallpaper_resolution);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            // A fixed background colour that shows behind the icon wherever the loaded image does
            // not cover it.
            holder.iconView.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.action_bar_title));

            cardView = (CardView) view.findViewById(R.id.card_view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.list_item_card);
            frameContainer = (RelativeLayout) view.findViewById(R.id.frame_container111);

            // Light and minimal light share one colour set, dark and minimal dark another; if no
            // check passes, the layout's own colours stay.
            if (AppUtils.isLightTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.resolutionText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
            } else if (AppUtils.isMinimalLightTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.resolutionText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
            } else if (AppUtils.isDarkTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
                holder.resolutionText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .white));
                // On API 19 and below the outer card is also given a black card background.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                            .black_color));
                }

            } else if (AppUtils.isMinimalDarkTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));

                holder.resolutionText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .white));
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                            .black_color));
                }
            }
            // Keeping the holder as the tag lets later binds of this row skip every findViewById
            // call.
            view.setTag(holder);
        } else {
            holder = (CardItemHolder) view.getTag();
        }

        // Text and image are set on every bind, whether the row is new or reused, so a reused
        // row's old title is always replaced.
        holder.resolutionText.setText(titles.get(position));
        Picasso.with(context).load(imageUrls.get(position))
                .into(holder.iconView, null);

        // The badge card is hidden on every row because this adapter has no badge text to show.
        holder.cardView.setVisibility(View.INVISIBLE);
        holder.resolutionText.setVisibility(View.VISIBLE);
        holder.iconView.setVisibility(View.VISIBLE);
        return view;
    }

    static class CardItemHolder {
        public CardView cardView;
        public TextView resolutionText;
        public ImageView iconView;

        public CardItemHolder() {
        }
    }

}
