// Stand-in for the StartApp ad SDK, which no registry here serves. Ads are not rebuilt: init shows none.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String developerId, String appId, boolean returnAds) {
    }
}
