// Stand-in for Google Mobile Ads (AdMob) com.google.android.gms.ads.AdRequest, which no registry
// here serves. An ad service is not rebuilt: a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
