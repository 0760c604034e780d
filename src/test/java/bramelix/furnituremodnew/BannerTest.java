/*
 * Tests the Banner screen against BannerHost, which serves a temporary folder over HTTPS. Before
 * each test, the BannerSinglet instance is cleared by reflection, logo.png is copied into modss,
 * and the JVM's https proxy settings point at the host, so HTTPS requests made in this JVM tunnel
 * to it. After each test the host is closed and the settings are removed. openBanner writes the
 * page to modss/index.html and reaches Banner the way a user does, through the how-to button.
 */
package bramelix.furnituremodnew;

import static bramelix.furnituremodnew.AppTest.press;
import static bramelix.furnituremodnew.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import bannerhost.BannerHost;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ServerSocket server;

    @Before
    public void startHost() throws Exception {
        // Setting the static sInstance to null stops an instance built in an earlier test from
        // carrying into this one.
        Field banner = BannerSinglet.class.getDeclaredField("sInstance");
        banner.setAccessible(true);
        banner.set(null, null);
        File modss = folder.newFolder("modss");
        Files.copy(Paths.get("stubs/bannerhost/modss/logo.png"), modss.toPath().resolve("logo.png"));
        // Port 0 lets the system pick a free port, which is read back from the returned socket.
        server = BannerHost.start(folder.getRoot(), 0);
        // No authority signed the host's certificate, so HTTPS to it fails unless this JVM trusts
        // it.
        BannerHost.trustHost();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getLocalPort()));
    }

    @After
    public void stopHost() throws Exception {
        server.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    private Activity openBanner(String page) throws Exception {
        Files.write(folder.getRoot().toPath().resolve("modss/index.html"), page.getBytes("UTF-8"));
        PervijEkran main = Robolectric.buildActivity(PervijEkran.class).setup().get();
        return press(main, R.id.button_how_to, KakUstanovit.class, Banner.class);
    }

    @Test
    public void bannerShowsTheServedPageAndOpensItsLink() throws Exception {
        final Activity banner = openBanner("<div class='home_text'><h1>Sofa pack</h1><p>New sofas</p></div>"
                + "<a href='https://banner-host.example/get'>get</a><img src='logo.png'>");
        final TextView title = banner.findViewById(R.id.banner_title);
        final ImageView logo = banner.findViewById(R.id.banner_logo);
        // Loading counts as done once the logo has become a bitmap and the close button is
        // visible.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable && banner.findViewById(R.id.banner_close).getVisibility() == View.VISIBLE);
        assertEquals("Sofa pack", title.getText().toString());
        assertEquals("New sofas", ((TextView) banner.findViewById(R.id.banner_description)).getText().toString());
        // The expected width of 64 comes from the copied logo.png, which shows that the img tag's
        // file was fetched and decoded.
        assertEquals(64, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        banner.findViewById(R.id.banner_download).performClick();
        // The download button must open the href of the page's link.
        assertEquals(Uri.parse("https://banner-host.example/get"), shadowOf(banner).getNextStartedActivity().getData());
    }

    @Test
    public void bannerClosesWithoutABanner() throws Exception {
        // A page without the expected elements must make the screen finish itself.
        final Activity withoutElements = openBanner("<p>nothing here</p>");
        waitFor(withoutElements::isFinishing);
        // With the host closed, the second page is unreachable, and that must also finish the
        // screen.
        server.close();
        final Activity withoutHost = openBanner("");
        waitFor(withoutHost::isFinishing);
    }
}
