// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: loading makes the ad ready at
// once, and showing it uses it up and closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mAdListener;
    private AdRequest mRequest;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public AdRequest getRequest() {
        return mRequest;
    }

    public boolean isLoaded() {
        return mRequest != null;
    }

    public void show() {
        mRequest = null;
        if (mAdListener != null) mAdListener.onAdClosed();
    }
}
