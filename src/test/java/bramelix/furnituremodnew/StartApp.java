package bramelix.furnituremodnew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedList;

import bannerhost.BannerHost;

/**
 * Starts the app in its host, Robolectric: the Application from the manifest, then the launcher
 * screen. With -Dpress=ID it presses that button and opens the screens that it starts. The screen
 * on top is saved to target/screen.png. It trusts the banner host stand-in's certificate.
 * Run: mvn test -Dtest=StartApp (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BannerHost.trustHost();
        Activity screen = Robolectric.buildActivity(PervijEkran.class).setup().get();
        String press = System.getProperty("press");
        if (press != null) {
            screen.findViewById(screen.getResources().getIdentifier(press, "id", screen.getPackageName())).performClick();
            LinkedList<Intent> started = new LinkedList<>();
            Intent next;
            while ((next = shadowOf(screen.getApplication()).getNextStartedActivity()) != null) started.addFirst(next);
            for (Intent intent : started) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
            }
        }
        for (int i = 0; i < 80; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View view = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
