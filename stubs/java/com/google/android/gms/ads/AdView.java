// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdView, which no registry here
// serves. An ad service is not rebuilt: the banner loads nothing and stays an empty view.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adSize;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("adSize".equals(attrs.getAttributeName(i))) {
                adSize = attrs.getAttributeValue(i);
            }
        }
    }

    /** The adSize given in the layout, or null. */
    public String getAdSize() {
        return adSize;
    }

    /** Requests nothing: the banner stays empty. */
    public void loadAd(AdRequest request) {
    }
}
