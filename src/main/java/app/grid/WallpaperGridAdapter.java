/*
 * Turns a list of local image files into grid cards. Each card shows the wallpaper number, the
 * pixel size read from the file header and the image itself, loaded by Picasso. getView reuses
 * cards through a ViewHolder stored as the view tag and, under the dark themes, darkens the card
 * background on KitKat and older. It also attaches a PicassoPalette callback that colours the
 * number and resolution labels from the loaded image. A failure while binding a row shows an error
 * toast and is reported to Crashlytics, and the same convertView is still returned.
 */
package app.grid;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.velneria.walloidpro.R;
import com.velneria.walloidpro.chirag.app.AppController;
import com.velneria.walloidpro.chirag.download.DownloadSquareImageView;

import app.util.AppUtils;

import app.config.AppConstants;

import com.github.florent37.picassopalette.PicassoPalette;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperGridAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<File> files = new ArrayList<>();
    /**
     * Refers to the card of the most recently inflated row; each new inflation overwrites it.
     */
    public CardView cardView;

    public WallpaperGridAdapter(Activity activity, List<File> files, int flag) {
        super();
        this.activity = activity;
        // The list is stored as given, and getCount and getView read it directly.
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int location) {
        return files.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            // The inflater is fetched from the activity on the first call and reused afterwards.
            if (inflater == null) {
                inflater = (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            ViewHolder holder;
            // New rows are inflated and their child views cached in a ViewHolder tag. Recycled
            // rows reuse the tag, so the theme colouring below runs only when a row is inflated.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.download_exp_grid_item_card, null);
                holder = new ViewHolder();
                holder.image = (DownloadSquareImageView) convertView.findViewById(R.id.background);
                holder.resolution = (TextView) convertView.findViewById(R.id.textview_wallpaper_resolution);
                holder.number = (TextView) convertView.findViewById(R.id.textview_wallpaper_number);
                convertView.setTag(holder);

                cardView = convertView.findViewById(R.id.card_view);
                // theme
                if (AppUtils.isLightTheme() || AppUtils.isMinimalLightTheme()) {

                } else if (AppUtils.isDarkTheme()) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                    }
                } else if (AppUtils.isMinimalDarkTheme()) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        cardView.setCardBackgroundColor(ContextCompat.getColor(AppController.appContext, R.color.black_color));
                    }
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.number.setText(activity.getString(R.string.string_wallpaper) + (position + 1));
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            int width = 0;
            int height = 0;
            String path = files.get(position).getAbsolutePath();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            int imageWidth = o.outWidth;
            int imageHeight = o.outHeight;
            // A file of 1440 by 2560 pixels shows "1440 x 2560".
            holder.resolution.setText(imageWidth + " x " + imageHeight);

            width = holder.image.getWidth();
            height = holder.image.getHeight();
            // A view that has not been laid out yet reports 0 for both sizes, which triggers the
            // 499 by 499 fallback; it applies only when both sizes are non-positive.
            if (width <= 0 && height <= 0) {
                width = 499;
                height = 499;
            }

            String filePath = files.get(position).getAbsolutePath();

            // Callback run with the loaded image
            PicassoPalette request = new PicassoPalette();
            request.url = filePath;
            request.imageView = holder.image;
            request.use(0);
            request.intoBackground(holder.number, 0);
            request.intoTextColor(holder.number, 2);
            request.intoBackground(holder.resolution, 0);
            request.intoTextColor(holder.resolution, 2);

            // Request for the file
            RequestCreator builder = Picasso
                    .with(activity)
                    .load(files.get(position));

            // Target size
            builder
                    .resize(width, height);

            // Execute an image request
            builder.into(holder.image, request);
        } catch (Exception ex) {
            Toast.makeText(AppController.appContext, AppController.appContext.getResources().getString(R.string.error_occur_try_again), Toast.LENGTH_SHORT).show();
            Crashlytics.getInstance().core.logException(ex);
            if (AppConstants.DEBUG_LOGGING) {
                ex.printStackTrace();
            }
        }
        return convertView;
    }
    /**
     * Caches the three child lookups of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public DownloadSquareImageView image;
        public TextView resolution;
        public TextView number;
    }
}
