/*
 * Feeds a list of cards for choosing widget sources, each with a title, an icon and a switch. Rows
 * are inflated once and reused through a ViewHolder kept in the view's tag. Theme colours are
 * applied at inflation, and the switch is set from the widget selection on every bind. Position 0
 * is the favourites row and shows a fixed drawable instead of a thumbnail.
 */
package app.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;

import app.prefs.PrefManager.PrefUtils;
import app.util.AppUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    public Context context;
    /**
     * Titles and thumbnails are matched by position; thumbnails must be at least as long as
     * titles, because every position above 0 reads its thumbnail.
     */
    public List<String> titles;
    public List<String> thumbnails;
    /**
     * Each inflation overwrites these two fields, so they hold the layouts of the most recently
     * inflated card.
     */
    public RelativeLayout cardLayout;
    public RelativeLayout frameLayout;

    public CategoryAdapter(Context context, List<String> titles, List<String> thumbnails) {
        this.context = context;
        this.titles = titles;
        this.thumbnails = thumbnails;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int i) {
        return titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just its position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Only new rows are inflated and styled; recycled rows come back through their tag below.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.exp_item_card_2, viewGroup, false);
            holder = new ViewHolder();
            holder.title = (TextView) view.findViewById(android.support.compat.R.id.title);
            holder.icon = (ImageView) view.findViewById(android.support.compat.R.id.icon);
            holder.checkBox = (SwitchCompat) view.findViewById(android.support.design.R.id.checkbox);
            cardLayout =(RelativeLayout) view.findViewById(R.id.list_item_card);
            frameLayout =(RelativeLayout) view.findViewById(R.id.frame_container111);
            CardView cardView=(CardView) view.findViewById(R.id.card_view);
            // Colours are chosen only at inflation, and a recycled row keeps them. If no theme
            // check matches, the layout's own colours stay.
            if(AppUtils.isLightTheme()){
                frameLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
            }else if(AppUtils.isMinimalLightTheme()){
                frameLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.switch_compat_track_color_default));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.white));
                holder.title.setTextColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
            }else if(AppUtils.isDarkTheme()){
                frameLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                holder.title.setTextColor(ContextCompat.getColor(AppController.appContext, R.color.white));

            }else if(AppUtils.isMinimalDarkTheme()){
                frameLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.dark_theme_background));
                cardLayout.setBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                holder.title.setTextColor(ContextCompat.getColor(AppController.appContext, R.color.white));

            }

            // Storing the holder lets recycled rows skip the findViewById lookups.
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The first row uses the local favourites icon, so thumbnails at index 0 is never read.
        if (i == 0) {
            // First Thumbnail is of Favourites
            Picasso.with(context).load(R.drawable.ic_favorites).into(holder.icon, null);
        } else {
            Picasso.with(context).load(thumbnails.get(i)).into(holder.icon, null);

        }

        holder.title.setText(titles.get(i));
        // The title text is the key checked against the widget selection. It is set on every bind
        // so a recycled row does not keep the previous row's switch state.
        holder.checkBox.setChecked(PrefUtils.containsWidgetSelection(titles.get(i)));

        return view;
    }

    static class ViewHolder {
        public TextView title;
        public ImageView icon;
        public SwitchCompat checkBox;

    }
}
