// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: the
// account header at the top of the drawer, its background image with the photo, title and subtitle.
package it.neokree.materialnavigationdrawer.elements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialAccount {
    private final Resources resources;
    private final String title;
    private final String subTitle;
    private final Drawable photo;
    private final int backgroundResId;

    public MaterialAccount(Resources resources, String title, String subTitle, Drawable photo, int backgroundResId) {
        this.resources = resources;
        this.title = title;
        this.subTitle = subTitle;
        this.photo = photo;
        this.backgroundResId = backgroundResId;
    }

    /** Builds the header view, height by width 9 by 16. */
    public View createView(Context context, int width) {
        FrameLayout header = new FrameLayout(context);
        header.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
        ImageView background = new ImageView(context);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        background.setImageDrawable(ResourcesCompat.getDrawable(resources, backgroundResId, context.getTheme()));
        header.addView(background, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int padding = Math.round(16 * resources.getDisplayMetrics().density);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, padding, padding, padding);
        if (photo != null) {
            ImageView photoView = new ImageView(context);
            photoView.setImageDrawable(photo);
            texts.addView(photoView, new LinearLayout.LayoutParams(padding * 4, padding * 4));
        }
        for (String text : new String[]{title, subTitle}) {
            if (text != null && text.length() > 0) {
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setTextColor(0xFFFFFFFF);
                texts.addView(textView);
            }
        }
        header.addView(texts, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return header;
    }
}
