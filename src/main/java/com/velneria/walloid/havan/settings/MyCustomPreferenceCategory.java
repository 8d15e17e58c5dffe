/*
 * Preference category header that builds its view with the stock PreferenceCategory logic. Any
 * exception thrown while creating the view, including the cast to TextView, is logged to
 * Crashlytics and printed in debug builds instead of propagating. In that case onCreateView
 * returns null as the view. The two constructors pass their arguments straight to the superclass
 * for XML inflation.
 */
package com.velneria.walloid.havan.settings;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velneria.walloid.chirag.app.AppConfig;

public class MyCustomPreferenceCategory extends PreferenceCategory {

    @SuppressWarnings("unused")
    public MyCustomPreferenceCategory(final Context context, final AttributeSet attrs,
                                      final int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("unused")
    public MyCustomPreferenceCategory(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(final ViewGroup parent) {
        TextView title = null;
        try {
            // The cast assumes the inherited layout's root is a TextView; any other view throws
            // ClassCastException, is caught, and leaves title null.
            title = (TextView) super.onCreateView(parent);
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.getInstance().core.logException(e);
            if (AppConfig.isDebug) {
                e.printStackTrace();
            }
        }
        return title;
    }
}
