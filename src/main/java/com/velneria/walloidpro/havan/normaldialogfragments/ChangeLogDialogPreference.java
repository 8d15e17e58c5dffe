/*
 * Declares a DialogPreference subclass with no behavior of its own; its Context-and-AttributeSet
 * constructor is the one preference XML inflation calls.
 */
package com.velneria.walloidpro.havan.normaldialogfragments;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class ChangeLogDialogPreference extends DialogPreference {


	public ChangeLogDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


}
