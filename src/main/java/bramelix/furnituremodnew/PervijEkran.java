/*
 * Shows the launch screen, whose three buttons open other screens, and runs ads and ad consent
 * around them. onCreate initializes the AdMob and StartApp SDKs, loads a reusable interstitial and
 * a banner, then asks the consent SDK for the user's status. In the EEA or an unknown region, an
 * UNKNOWN status leads through initConsentForm to a consent form, and the user's choice is saved
 * as a boolean preference. Every ad load here goes through createRequest, which reads the consent
 * SDK's current status on each call rather than that preference.
 */
package bramelix.furnituremodnew;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.net.MalformedURLException;
import java.net.URL;

public class PervijEkran extends AppCompatActivity {
    public static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000"; //add your AdMob app id here
    public static final String ADMOB_INTER_ID = "ca-app-pub-0000000000000000/0000000000"; //add your AdMob interstitial id here
    /**
     * Preference key for whether the user chose personalized ads. It is written by
     * setConsentPersonized and read by isConsentPersonized, which defaults to false.
     */
    public static final String PREF_CONSENT_PERS = "pref consent pers";
    public static final String STARTAPP_SDK_ID = "000000000"; //add your StartApp devId here
    private static final String EU_CONSENT_URL = "https://www.google.com/about/company/user-consent-policy.html";
    private InterstitialAd mInterstitialAd;
    /**
     * Stays null until initConsentForm builds a form, which is why the form is null-checked before
     * load and before show.
     */
    private ConsentForm mConsentForm = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(PervijEkran.this, ADMOB_APP_ID);
        StartAppSDK.init(PervijEkran.this, STARTAPP_SDK_ID, true);

        mInterstitialAd = new InterstitialAd(PervijEkran.this);
        mInterstitialAd.setAdUnitId(ADMOB_INTER_ID);
        mInterstitialAd.loadAd(createRequest(this));
        // loadAd is asynchronous, so attaching the listener after the first load still catches
        // later close events.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // An interstitial can be shown only once, so a fresh one is requested as soon as
                // the shown one closes, leaving an ad ready for the next button press.
                mInterstitialAd.loadAd(createRequest(PervijEkran.this));
            }
        });

        Button button_mods = findViewById(R.id.button_mods);
        button_mods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The target screen starts first and the interstitial, if already loaded, is shown
                // on top of it. If it is not loaded yet, the click only navigates and requests no
                // new ad.
                AboutmodActivity.start(PervijEkran.this);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        Button button_how_to = findViewById(R.id.button_how_to);
        button_how_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KakUstanovit.start(PervijEkran.this);

                // Unlike the other two buttons, this one checks no interstitial and simply calls
                // both starters back to back.
                Banner.start(PervijEkran.this);
            }
        });

        Button button_install = findViewById(R.id.button_install);
        button_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstallActivity.start(PervijEkran.this);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        //BANNER AD
        AdView mAdView = findViewById(R.id.adView);
        // The null check lets layouts without an adView element still open.
        if (mAdView != null) {
            mAdView.loadAd(createRequest(this));
        }
        //admob consent

        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        String[] publisherIds = {"pub-0000000000000000"};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            // The status is acted on only when the SDK reports the request as coming from the EEA
            // or an unknown location; elsewhere this callback does nothing.
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown())
                    switch (consentStatus) {
                        // initConsentForm builds a form only while the saved flag is false, so
                        // mConsentForm can still be null here and loading is skipped. load() is
                        // asynchronous, and showing happens in onConsentFormLoaded.
                        case UNKNOWN:
                            //Load form to user
                            initConsentForm(EU_CONSENT_URL);
                            if (mConsentForm != null) {
                                mConsentForm.load();
                            }
                            break;
                        // A status the user has already decided is only logged; no form is shown.
                        case NON_PERSONALIZED:
                        case PERSONALIZED:
                            Log.e("PervijEkran", consentStatus.toString());
                            break;
                    }
            }

            // On failure, no form is shown and the error is only logged.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.e("PervijEkran", errorDescription);
            }
        });
    }

    /**
     * Static, so any screen can build requests with its own context. For example, NON_PERSONALIZED
     * yields a request carrying the extra npa=1 for AdMobAdapter, while PERSONALIZED or UNKNOWN
     * yields a plain request.
     */
    public static AdRequest createRequest(Context context) {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return (ConsentInformation.getInstance(context).getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) ?
                new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build() :
                new AdRequest.Builder().build();
    }

    /**
     * create private app's admob consent form
     */
    private void initConsentForm(String privacyUrl) {
        // When the flag is already true, nothing is built, and any earlier form in mConsentForm is
        // kept.
        if (!isConsentPersonized()) {
            URL privacyUrlURL = null;
            try {
                privacyUrlURL = new URL(privacyUrl);
            } catch (MalformedURLException e) {
                Log.e("PervijEkran", e.getLocalizedMessage());
            }
            mConsentForm = new ConsentForm.Builder(this, privacyUrlURL)
                    .withListener(new ConsentFormListener() {
                        @Override
                        public void onConsentFormLoaded() {
                            // The form is shown from this callback because load() finishes
                            // asynchronously.
                            if (mConsentForm != null) {
                                mConsentForm.show();
                            }
                        }

                        @Override
                        public void onConsentFormOpened() {

                        }

                        @Override
                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                            // Only PERSONALIZED stores true. NON_PERSONALIZED or UNKNOWN store
                            // false, so a later UNKNOWN status builds the form again.
                            if (consentStatus == ConsentStatus.PERSONALIZED)
                                setConsentPersonized(true);
                            else
                                setConsentPersonized(false);
                        }

                        @Override
                        public void onConsentFormError(String errorDescription) {
                            // The error reaches the user as a long toast, and mConsentForm stays
                            // assigned.
                            Toast.makeText(PervijEkran.this, errorDescription, Toast.LENGTH_LONG).show();
                        }
                    })
                    .withPersonalizedAdsOption()
                    .withNonPersonalizedAdsOption()
                    .build();
        }

    }

    /**
     * set personized consent to private app's default sharedPreference
     *
     * @param personized - flag
     */
    public void setConsentPersonized(boolean personized) {
        // apply() writes to disk in the background, but a later isConsentPersonized call in the
        // same process already sees the new value from memory.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PervijEkran.PREF_CONSENT_PERS, personized).apply();
    }

    /**
     * get private flag from private app's default sharedPreference
     *
     * @return personized or not (boolean)
     */
    public boolean isConsentPersonized() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PervijEkran.PREF_CONSENT_PERS, false);
    }

    /**
     * open Google Play search for the apps of a publisher
     *
     * @param appPackageName - publisher name to search for
     */
    public void openPlayMarket(String appPackageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:" + appPackageName));
            // If no activity handles the market scheme, the same search is opened as a web URL.
            // When neither can be opened, startActivity throws, and the catch below logs the error
            // and shows a toast.
            if (getPackageManager().resolveActivity(intent, 0) != null) {
                startActivity(intent);
            } else {
                intent.setData(Uri.parse("https://play.google.com/store/search?q=pub:" + appPackageName));
                startActivity(intent);
            }
        } catch (ActivityNotFoundException anfe) {
            Log.e("PervijEkran", anfe.getLocalizedMessage());
            Toast.makeText(PervijEkran.this, R.string.error_google_play, Toast.LENGTH_LONG).show();
        }
    }



}
