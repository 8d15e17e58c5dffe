/*
 * A PreferenceCategory whose header view is the one its superclass builds, cast to TextView; the
 * three constructors just forward the framework signatures.
 */
package com.velneria.walloidpro.havan.settings;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import app.config.AppConstants;

public class MyCustomPreferenceCategory extends PreferenceCategory {
  public MyCustomPreferenceCategory(Context context) {super(context);}

  public MyCustomPreferenceCategory(Context context, AttributeSet attrs) {super(context, attrs);}

  public MyCustomPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}

  @Override
  public View onCreateView(ViewGroup parent) {

    TextView prefCatView = null;

    try {
      // If the superclass view is not a TextView the cast throws, the error is reported, and null
      // is what the preference list receives.
      prefCatView = (TextView) super.onCreateView(parent);
    } catch (Exception ex) {
      Crashlytics.getInstance().core.logException(ex);
      if (AppConstants.DEBUG_LOGGING)
        ex.printStackTrace();
    }
    return prefCatView;
  }
}
