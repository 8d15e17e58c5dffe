/*
 * A GridRecyclerView that also reads an android:columnWidth dimension from its XML attributes and
 * keeps it in defaultCellWidth, which callers can read or replace through the getter and setter.
 * The two constructors that receive attributes read them right after the parent constructor has
 * run. The context-only constructor reads nothing, so the width stays 0 until it is set.
 */
package com.velneria.walloidpro.chirag.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.velneria.walloidpro.R;

public class AutoGridView extends GridRecyclerView {

    /**
     * Pixels from android:columnWidth, truncated to int; 0 when the attribute is absent or was
     * never read.
     */
    public int defaultCellWidth;

    public AutoGridView(Context context) {
        super(context);
    }

    /**
     * constructor used by the LayoutInflater
     *
     * @param context - the context
     * @param attrs   - the attributes passed into the GridView
     */
    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyleAttributes(context, attrs);
    }

    public AutoGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
    }

    public final void readStyleAttributes(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();
        // Without a theme no attributes are read and the width keeps its current value.
        if (theme == null) return;

        TypedArray styledAttributes = theme.obtainStyledAttributes(
                attrs,
             /* int[] */ R.styleable.AutoGridView,
                0,
                0);
        if (styledAttributes == null) return;

        try {
            // first attribute of the styleable: the default cell width
            defaultCellWidth = (int) styledAttributes.getDimension(
                    R.styleable.AutoGridView_android_columnWidth,
                    0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the dimension
            // throws.
            styledAttributes.recycle();
        }
    }

    public int getDefaultCellWidth() {
        return defaultCellWidth;
    }

    public void setDefaultCellWidth(int defaultCellWidth) {
        this.defaultCellWidth = defaultCellWidth;
    }
}
