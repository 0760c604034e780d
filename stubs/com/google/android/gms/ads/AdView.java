// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a plain view for layouts that
// keeps the last request that it was asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest mRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        mRequest = request;
    }

    public AdRequest getRequest() {
        return mRequest;
    }
}
