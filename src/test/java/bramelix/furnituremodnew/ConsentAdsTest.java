/*
 * Tests the launcher screen's ad consent flow with the consent and ads classes from stubs. launch
 * idles the main looper so the posted consent update, and the form it may show, can run.
 * launchAndChoose then presses one button of the shown dialog. A non-personalized choice must put
 * npa=1 into the AdMob extras of requests from createRequest, and a personalized one must add no
 * extras. A stored personalized flag must skip the form altogether.
 */
package bramelix.furnituremodnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {

    private static PervijEkran launch() {
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static PervijEkran launchAndChoose(int button) {
        PervijEkran main = launch();
        // If no form was shown, getLatestAlertDialog gives null and this line throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void nonPersonalizedChoiceHoldsAndAddsNpa() {
        PervijEkran main = launchAndChoose(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isConsentPersonized());
        assertEquals("1", PervijEkran.createRequest(main).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // A second launch sees the stored choice, so no new form may appear and the dialog count
        // stays at the first launch's one.
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void personalizedChoiceSetsTheFlagAndPlainRequests() {
        PervijEkran main = launchAndChoose(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isConsentPersonized());
        assertNull(PervijEkran.createRequest(main).getNetworkExtrasBundle(AdMobAdapter.class));
    }

    @Test
    public void storedPersonalizedFlagBuildsNoForm() {
        // This flag in the default preferences alone must skip the form, with no consent status
        // stored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(PervijEkran.PREF_CONSENT_PERS, true).apply();
        launch();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void buttonShowsTheInterstitialAndLoadsANewOne() throws Exception {
        PervijEkran main = launch();
        assertNotNull(((AdView) main.findViewById(R.id.adView)).getRequest());
        // mInterstitialAd is private, so it is read by reflection.
        Field field = PervijEkran.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) field.get(main);
        AdRequest first = interstitial.getRequest();
        main.findViewById(R.id.button_install).performClick();
        // The stub clears its request on show, so a loaded ad afterwards means it was loaded
        // again, and assertNotSame shows that a new request was used.
        assertTrue(interstitial.isLoaded());
        assertNotSame(first, interstitial.getRequest());
    }
}
