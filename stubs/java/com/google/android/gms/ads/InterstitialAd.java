// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.InterstitialAd, which no
// registry here serves. An ad service is not rebuilt: nothing loads and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
