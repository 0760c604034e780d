// Stand-in for Google's consent SDK, which is not rebuilt here: no server is asked; the status is
// the user's last choice, kept in this class's own SharedPreferences (UNKNOWN until one is made).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String PREF_STATUS = "consent status";
    private static ConsentInformation sInstance;

    private final Context mContext;
    private DebugGeography mDebugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        mContext = context;
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) sInstance = new ConsentInformation(application);
        return sInstance;
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        mDebugGeography = debugGeography;
    }

    /**
     * With no debug geography set, this stub answers true, whereas the SDK answers from the
     * location that its last consent info update reported.
     */
    public boolean isRequestLocationInEeaOrUnknown() {
        return mDebugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences().getString(PREF_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences().edit().putString(PREF_STATUS, consentStatus.name()).apply();
    }

    private SharedPreferences preferences() {
        return mContext.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
    }
}
