/*
 * Fills a list or grid with one card per Category, inflating the card layout for a row only when
 * no reusable view is given and caching its child views in a holder kept as the view's tag. Theme
 * colours are applied only when a row is first inflated, so a reused row keeps the colours it was
 * created with. Each getView call then sets the row's text, icon and badge from the category at
 * that position. The constructor flags choose between a promo layout, a long label and a
 * title-plus-count label.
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
import com.velneria.walloidpro.chirag.model.Category;

import app.util.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryCardAdapter extends BaseAdapter {
    public List<Category> categories = new ArrayList<>();
    public Context context;
    public String imageUrl, label;
    public Boolean showLongFormat;// whether the long-format category label is shown
    public Boolean showPromo;  // Showing the promo items in the category item list

    /**
     * These three fields are overwritten each time a new row is inflated, so after getView they
     * point at the views of the most recently inflated row, not at the row for any given position.
     */
    public CardView cardView;
    public RelativeLayout cardLayout;
    public RelativeLayout frameContainer;

    /**
     * Keeps a reference to the caller's list, not a copy, so changes the caller makes appear after
     * notifyDataSetChanged; showPromo and showLongFormat are unboxed in getView and so must not be
     * null.
     */
    public CategoryCardAdapter(Context context, List<Category> categories, String label,
                               Boolean showLongFormat, Boolean showPromo, String imageUrl) {
        this.categories = categories;
        this.context = context;
        this.showLongFormat = showLongFormat;
        this.showPromo = showPromo;
        this.imageUrl = imageUrl;
        this.label = label;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed before
        // that position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Category category = categories.get(position);
        category.getName();


        CategoryItemHolder holder = null;
        View view = convertView;

        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its children are looked up once; otherwise the holder stored in the tag is used and no
        // lookups are done.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.exp_item_card, parent, false);

            holder = new CategoryItemHolder();
            holder.titleText = (TextView) view.findViewById(R.id.textview_wallpaper_resolution);
            holder.iconView = (ImageView) view.findViewById(R.id.icon);
            // The icon gets a fixed background colour that shows wherever the loaded image does
            // not cover it.
            holder.iconView.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                    .action_bar_title));
            holder.cardView = (CardView) view.findViewById(R.id.card_view_new);
            holder.badgeText = (TextView) holder.cardView.findViewById(R.id.textView_badge);

            cardView = (CardView) view.findViewById(R.id.card_view);
            cardLayout = (RelativeLayout) view.findViewById(R.id.list_item_card);
            frameContainer = (RelativeLayout) view.findViewById(R.id.frame_container111);

            // Light and minimal light get identical colours, as do dark and minimal dark; if none
            // of the four checks passes, the colours from the layout file stay.
            if (AppUtils.isLightTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.titleText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
            } else if (AppUtils.isMinimalLightTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.titleText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
            } else if (AppUtils.isDarkTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
                holder.titleText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .white));
                // Only the two dark variants recolour the badge card.
                holder.cardView.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                // On API 19 and below the outer card also gets a black card background.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                            .black_color));
                }
            } else if (AppUtils.isMinimalDarkTheme()) {
                frameContainer.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .black_color));
                holder.titleText.setTextColor(ContextCompat.getColor(AppController.appContext, R.color
                        .white));
                holder.cardView.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                        .dark_theme_background));
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color
                            .black_color));
                }
            }

            // Storing the holder as the tag lets the reuse branch skip every findViewById call.
            view.setTag(holder);
        } else {
            holder = (CategoryItemHolder) view.getTag();
        }
        // These locals shadow the label and imageUrl fields, so nothing set here changes the
        // adapter's own values.
        String label = "";
        String badge = null;
        String imageUrl = this.imageUrl;

        // The adapter's image URL, when given, is shown on every row unless showLongFormat is set;
        // otherwise each row shows its own category's image.
        if (imageUrl == null || showLongFormat) {
            // For example, with the imageUrl field set and showLongFormat false every row loads
            // that same URL, while with showLongFormat true row 3 loads
            // categories.get(3).getImageUrl().
            imageUrl = categories.get(position).getImageUrl();// Try to get category wise image //
        }

        Category currentCategory = categories.get(position);

        // Promo rows use the badge text as the title and a fixed promotions icon with the badge
        // card hidden; no image is loaded, and title and icon visibility are left as the row
        // already had them.
        if (showPromo) {
            label = currentCategory.getBadge();
            holder.titleText.setText(label);
            holder.iconView.setImageResource(R.drawable.ic_drawer_promotions_24dp);
            holder.cardView.setVisibility(View.INVISIBLE);
        } else {
            if (showLongFormat) {
                // The long label comes from AppUtils.getAlbumTitle with index 0; the short label
                // joins title and count text with no separator, so a title "Nature" and count text
                // " 12" give "Nature 12".
                label = AppUtils.getAlbumTitle(currentCategory, 0, true, true);
            } else
                label = currentCategory.getTitle() + currentCategory.getCountText();

            badge = currentCategory.getBadge();

            holder.titleText.setText(label);
            // Picasso loads the image asynchronously into the icon; the null callback means
            // success and failure are not handled here.
            Picasso.with(context).load(imageUrl)
                    .into(holder.iconView, null);

            // Set other badge text along with category title text
            if (currentCategory.getBadge() == null) {
                holder.cardView.setVisibility(View.INVISIBLE);
            } else {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.badgeText.setText(badge);
            }
            // Set on every non-promo bind so the row does not depend on whatever visibility it had
            // before reuse.
            holder.titleText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Holds a row's child views so they are looked up only at inflation; its cardView is the badge
     * card, not the outer card held in the adapter field.
     */
    static class CategoryItemHolder {
        public TextView titleText;
        public ImageView iconView;
        public CardView cardView;
        public TextView badgeText;

        public CategoryItemHolder() {
        }
    }

}
