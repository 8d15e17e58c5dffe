// Stand-in for the neokree MaterialNavigationDrawer library, which no registry here serves: a
// section of the drawer, shown as a row of icon, title and badge. It opens a Fragment or hands the
// tap to a listener; the drawer handles a tap unless setOnClickListener gave the row to another.
package it.neokree.materialnavigationdrawer.elements;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.neokree.materialnavigationdrawer.elements.listeners.MaterialSectionListener;
import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

public class MaterialSection implements View.OnClickListener {
    private static final int SELECTED_COLOR = 0x40808080;

    /** Position in the drawer's section list, set when the section is added. */
    public int position = -1;
    public boolean selected;

    private final String title;
    private final Fragment target;
    private final MaterialSectionListener targetListener;
    private final LinearLayout view;
    private final TextView badge;
    private MaterialSectionListener onClickListener;

    public MaterialSection(Context context, String title, Drawable icon, Fragment target, MaterialSectionListener targetListener) {
        this.title = title;
        this.target = target;
        this.targetListener = targetListener;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinimumHeight(Math.round(48 * density));
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        ImageView iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        int iconSize = Math.round(24 * density);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = Math.round(32 * density);
        view.addView(iconView, iconParams);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(14);
        view.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        badge = new TextView(context);
        badge.setTextSize(12);
        badge.setVisibility(View.GONE);
        view.addView(badge);
    }

    public String getTitle() {
        return title;
    }

    public Fragment getTarget() {
        return target;
    }

    public MaterialSectionListener getTargetListener() {
        return targetListener;
    }

    public View getView() {
        return view;
    }

    /** Gives taps on this section to the listener alone. */
    public void setOnClickListener(MaterialSectionListener listener) {
        onClickListener = listener;
    }

    public void select() {
        selected = true;
        view.setBackgroundColor(SELECTED_COLOR);
    }

    public void unselect() {
        selected = false;
        view.setBackgroundColor(0);
    }

    public void setBadgeCount(int count) {
        badge.setText(String.valueOf(count));
        badge.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The tapped section is the drawer's current one, whoever handles the tap.
        ((MaterialNavigationDrawer) v.getContext()).setCurrentSection(this);
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }
}
