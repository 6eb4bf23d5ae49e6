/*
 * Starts a local WebServer on the site folder and points HttpRequest at it. It then resumes the
 * main menu and waits for the news text that comes from the server. Finally it draws the menu's
 * window, plus any dialog showing over it, into a bitmap and writes it as a PNG. The finally block
 * stops the server and clears the URL property even when a step fails.
 */
package fr.selrerex.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import webserver.WebServer;

/**
 * The start of the app (README: mvn -o test -Dtest=StartApp): the stand-in web server on this
 * machine, then AppJallalor and ActivityMainMenu under Robolectric, resumed, as a new user meets
 * them; the screen is left in target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServer server = new WebServer(new File("stubs/webserver/site"));
        System.setProperty(HttpRequest.BASE_URL_PROPERTY, server.start());
        try {
            ActivityMainMenu menu = Robolectric.buildActivity(ActivityMainMenu.class).setup().get();
            TextView news = menu.findViewById(R.id.txtNews);
            // Polls for up to 500 × 20 ms, about 10 s, idling the main looper so the posted news
            // result can fill the view. If the news never arrives, the screenshot is still taken,
            // with no assertion.
            for (int wait = 0; wait < 500 && news.getText().length() == 0; wait++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = menu.getWindow().getDecorView();
            // The bitmap takes the size of the decor view, which setup() has already laid out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            screen.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                // The offset centres the dialog on the screen. For example, a 1000 px wide screen
                // and an 800 px dialog give 100 px on each side.
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
            }
            File png = new File("target/main-menu.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so Android ignores the quality value of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main menu shown; screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
            System.clearProperty(HttpRequest.BASE_URL_PROPERTY);
        }
    }
}
