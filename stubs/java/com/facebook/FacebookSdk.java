// Stand-in for the Facebook SDK (com.facebook.FacebookSdk), which no registry here serves.
// An analytics service is not rebuilt: initialising contacts nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
