/*
 * Image view that is always laid out as a square whose height equals the width it was measured at.
 */
package com.velneria.walloid.chirag.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownloadSquareImageView extends ImageView {

	public DownloadSquareImageView(Context context) {
		super(context);
	}
	public DownloadSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DownloadSquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The default measure runs first so getMeasuredWidth holds the width the parent allows;
		// the height spec is then ignored.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width); //Setting the height same as width
	}
}
