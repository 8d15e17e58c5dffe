/*
 * ImageView that forces a square shape: after the normal measure pass it sets the measured height
 * to the measured width, so a granted width of 320 px gives a 320 x 320 view whatever height was
 * asked for.
 */
package com.velneria.walloidpro.chirag.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DownloadSquareImageView extends ImageView{
    public DownloadSquareImageView(Context context) {
        super(context);
    }

    public DownloadSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
