/*
 * Robolectric tests that drive the app's screens from start to end: the launcher screen and its
 * buttons, the slide guide, the install step that copies the bundled mod file into Downloads, the
 * rating dialog and the Play Market links. The static helpers waitFor and press are shared with
 * BannerTest. press relies on Robolectric queueing each Intent that a screen starts. waitFor
 * relies on the paused main looper being advanced by hand, since work posted to it runs only when
 * it is idled.
 */
package bramelix.furnituremodnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Runs the main looper, and the background work that it waits for, until done or 15 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms of real time so background threads can progress, then advances
        // the paused main looper by 100 ms so the work they posted runs; 300 rounds of 50 ms
        // sleeps give the 15 s limit in real time, while the looper's clock moves 30 s.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails the test if the condition still does not hold after the last round, rather than
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /** Presses the button, checks the screens that it started, in order, and opens the last one. */
    static Activity press(Activity screen, int buttonId, Class<?>... expected) throws Exception {
        screen.findViewById(buttonId).performClick();
        Activity opened = null;
        // Walks expected from last to first because getNextStartedActivity hands back the newest
        // Intent first; for KakUstanovit then Banner, the first Intent taken must be Banner's.
        for (int i = expected.length - 1; i >= 0; i--) {
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(expected[i].getName(), intent.getComponent().getClassName());
            // Only the newest screen, the first one taken, is built and returned; earlier ones are
            // checked by class name only, and asSubclass throws if an expected class is not an
            // Activity.
            if (opened == null) opened = Robolectric.buildActivity(expected[i].asSubclass(Activity.class), intent).setup().get();
        }
        return opened;
    }

    /**
     * Builds a fresh guide screen and presses Next until the pager shows its final page, idling
     * the looper after each press; with the seven pages asserted below, that takes six presses.
     */
    private static KakUstanovit slideToLastPage() {
        KakUstanovit slides = Robolectric.buildActivity(KakUstanovit.class).setup().get();
        ViewPager pager = slides.findViewById(R.id.view_pager);
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            slides.findViewById(R.id.button_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return slides;
    }

    @Test
    public void appStartsWithItsApplicationAndMainScreen() {
        // The application object must be the Yametra class that the manifest names, created before
        // any activity.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Yametra);
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        // Only checks that each of the three buttons has non-empty text, not what the text says.
        for (int id : new int[]{R.id.button_mods, R.id.button_how_to, R.id.button_install}) {
            assertTrue(((Button) main.findViewById(id)).getText().length() > 0);
        }
    }

    @Test
    public void modsButtonOpensAboutScreenThatBackCloses() throws Exception {
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        Activity about = press(main, R.id.button_mods, AboutmodActivity.class);
        about.findViewById(R.id.button_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void howToAndInstallButtonsOpenTheGuide() throws Exception {
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        // The how-to button starts two screens, the guide and then Banner, so both Intents are
        // expected in that order and Banner is the one built.
        press(main, R.id.button_how_to, KakUstanovit.class, Banner.class);
        Activity install = press(main, R.id.button_install, InstallActivity.class);
        // On the install screen, how-to starts only the guide and also finishes the install
        // screen, as the next assertion checks.
        press(install, R.id.button_how_to, KakUstanovit.class);
        assertTrue(install.isFinishing());
    }

    @Test
    public void slidesPageThroughPicturesAndTexts() {
        KakUstanovit slides = Robolectric.buildActivity(KakUstanovit.class).setup().get();
        ViewPager pager = slides.findViewById(R.id.view_pager);
        // The guide has seven pages, numbered 0 to 6; the later steps rely on page 6 being the
        // last.
        assertEquals(7, pager.getAdapter().getCount());
        ImageView picture = slides.findViewById(R.id.imageview_how_to);
        // The first page's picture must equal the Bitmap that DataManager gives for index 0, and
        // its text must be the first entry of the texts array.
        assertEquals(DataManager.getInstance(slides).getImage(0), ((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertEquals(slides.getResources().getStringArray(R.array.texts)[0], ((TextView) slides.findViewById(R.id.textview_how_to)).getText().toString());
        slides.findViewById(R.id.button_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // slideToLastPage builds a second guide screen; the checks below use that one, while
        // slides only serves for reading strings.
        KakUstanovit last = slideToLastPage();
        Button next = last.findViewById(R.id.button_next);
        assertEquals(slides.getString(R.string.button_install), next.getText().toString());
        ViewPager lastPager = last.findViewById(R.id.view_pager);
        // Going back to page 5 must restore the Next label, and going to 6 must bring back
        // Install, so the label follows the current page in both directions.
        lastPager.setCurrentItem(5);
        assertEquals(slides.getString(R.string.button_next), next.getText().toString());
        lastPager.setCurrentItem(6);
        assertEquals(slides.getString(R.string.button_install), next.getText().toString());
    }

    @Test
    public void installCopiesTheModToDownloadsAndAsksForARating() throws Exception {
        // Without this grant the Install press asks for the permission instead, as
        // installWithoutPermissionAsksForIt shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final KakUstanovit slides = slideToLastPage();
        // On the last page the button reads Install; the rating dialog only appears after the
        // copy, so waiting for the dialog also waits for the file.
        slides.findViewById(R.id.button_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The copy must keep the asset's file name and match its bytes exactly.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pocketfurni.modpkg");
        try (InputStream asset = slides.getAssets().open("download/pocketfurni.modpkg")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        assertEquals(slides.getString(R.string.download_finished), ShadowToast.getTextOfLatestToast());

        // Exactly one dialog, the rating prompt, may be shown during the whole install.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=bramelix.furnituremodnew"), shadowOf(slides).getNextStartedActivity().getData());
        ((HowToFragment) slides.getSupportFragmentManager().getFragments().get(0)).showRateDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slides.isFinishing());
    }

    @Test
    public void installThatCannotWriteTheFileSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A directory at the file's path makes the copy fail, so the failure toast must appear and
        // no rating dialog.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "pocketfurni.modpkg").mkdirs();
        KakUstanovit slides = slideToLastPage();
        slides.findViewById(R.id.button_next).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(slides.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void installWithoutPermissionAsksForIt() {
        KakUstanovit slides = slideToLastPage();
        slides.findViewById(R.id.button_next).performClick();
        // Without a grant, the press must request exactly WRITE_EXTERNAL_STORAGE and nothing else.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(slides).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void openPlayMarketFallsBackToTheWebAndThenToAToast() {
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        // With checkActivities on, Robolectric throws for an Intent that no activity resolves, so
        // both the market and the web Intent fail and openPlayMarket must end in the error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.openPlayMarket("Maker");
        assertEquals(main.getString(R.string.error_google_play), ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        main.openPlayMarket("Maker");
        assertEquals(Uri.parse("https://play.google.com/store/search?q=pub:Maker"), shadowOf(main).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Maker"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        main.openPlayMarket("Maker");
        assertEquals(market.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
