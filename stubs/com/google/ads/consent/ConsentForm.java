// Stand-in for Google's consent SDK, which is not rebuilt here: the form is a plain dialog with one
// button for each option offered; the choice is stored in ConsentInformation.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {

    private final Builder mBuilder;
    private ConsentStatus mChoice = ConsentStatus.UNKNOWN;

    private ConsentForm(Builder builder) {
        mBuilder = builder;
    }

    /**
     * This stub reports the form as loaded at once, on the caller's thread, whereas the SDK first
     * loads the form's page in a WebView and calls onConsentFormLoaded, or onConsentFormError,
     * later.
     */
    public void load() {
        mBuilder.mListener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mBuilder.mContext)
                .setTitle("Ads")
                .setMessage("May ads be chosen for you? Privacy policy: " + mBuilder.mPrivacyUrl)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mBuilder.mListener.onConsentFormClosed(mChoice, false);
                    }
                });
        if (mBuilder.mPersonalized) dialog.setPositiveButton("Personalized ads", choose(ConsentStatus.PERSONALIZED));
        if (mBuilder.mNonPersonalized) dialog.setNegativeButton("Non-personalized ads", choose(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        mBuilder.mListener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener choose(final ConsentStatus status) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ConsentInformation.getInstance(mBuilder.mContext).setConsentStatus(status);
                mChoice = status;
            }
        };
    }

    public static class Builder {

        private final Context mContext;
        private final URL mPrivacyUrl;
        private ConsentFormListener mListener = new ConsentFormListener() {
        };
        private boolean mPersonalized;
        private boolean mNonPersonalized;

        public Builder(Context context, URL privacyUrl) {
            mContext = context;
            mPrivacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            mPersonalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            mNonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
