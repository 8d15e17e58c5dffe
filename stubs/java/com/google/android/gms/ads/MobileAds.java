// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.MobileAds, which no registry
// here serves. An ad service is not rebuilt: initialising contacts nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
