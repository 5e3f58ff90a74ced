/*
 * A single Robolectric test that starts MainActivity against a fresh EcapiServer on an mdpi screen
 * of 360 by 640 dp and lets the main looper run so the first requests can answer. It then prints
 * every visible, non-empty text, indented by view depth, and renders the decor view into a PNG.
 * Native graphics mode makes root.draw produce real pixels. The server is stopped in finally, even
 * when start-up fails.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import java.io.FileOutputStream;

import module.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.ecapi.EcapiServer;

/**
 * The app's start (no device here): runs MainActivity under Robolectric against the stand-in
 * server, prints the texts on the screen and writes target/main-activity.png.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        EcapiServer server = new EcapiServer(0);
        server.start();
        try {
            System.setProperty(EnviromentConfig.SERVICE_URL, server.url());
            UserAppConst.init();
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // 100 rounds of an idle and a 20 ms sleep, about two seconds, with no condition that
            // ends them early.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            // The bitmap takes the decor view's laid-out size; at mdpi one dp is one pixel.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory, whose target directory must
            // already exist for the file to open.
            try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-activity.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
