// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the key of the AdMob extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
