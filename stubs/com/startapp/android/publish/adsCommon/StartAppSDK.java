// Stand-in for the StartApp ads SDK, which is not rebuilt here: there is nothing to set up offline.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
