/*
 * Renders every screen the app reaches at start-up into PNG files, running the app on Robolectric
 * instead of a device. One test method starts the local question server on the port of the app's
 * question URL and then launches Splash1Activity twice. Within a launch it builds each activity
 * that the previous one started, lets the main looper run, draws the window and saves it, and
 * stops once no further activity is started. The screen counter carries on across both launches,
 * and the server is stopped at the end.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.ixritia.findobjectapp.R;
import com.ixritia.findobjectapp.activities.Splash1Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

import server.QuestionServer;

/**
 * The start: runs the app under Robolectric, its host, as Android would. Robolectric creates
 * MyApplication; this starts the question server, launches Splash1Activity and follows each
 * activity that the app starts, writing a PNG of each screen to target/screens/. It launches the
 * app twice: the first launch reaches the tutorial, a later one the home screen.
 *
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric plays no media files on its own: the host tells it their length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        HttpServer server = QuestionServer.start(Uri.parse(app.getString(R.string.question_server_url)).getPort());
        File screens = new File("target/screens");
        screens.mkdirs();
        int screen = 0;
        for (int launch = 1; launch <= 2; launch++) {
            Intent intent = new Intent(app, Splash1Activity.class);
            // getNextStartedActivity gives null once the last activity built started nothing more,
            // which ends this launch.
            while (intent != null) {
                // The class is loaded from the component name in the started intent, so whichever
                // activity the app chose is the one built, with that intent; setup() carries it
                // through create, start and resume.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                // About 2 s of real time in 100 rounds: each idle runs what the main looper has
                // due, and each sleep gives background work, such as loads from the question
                // server, time to post its results back before the screen is drawn.
                for (int i = 0; i < 100; i++) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                View decor = activity.getWindow().getDecorView();
                // GraphicsMode NATIVE makes drawing produce real pixels; the qualifiers give a 360
                // × 720 dp screen at xhdpi, a density of 2, so the display is 720 × 1440 pixels.
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // The number is zero-padded so the files sort in the order shown, e.g. the first
                // screen becomes 01-Splash1Activity.png, and the count continues in the second
                // launch.
                String name = String.format("%02d-%s.png", ++screen, activity.getClass().getSimpleName());
                try (FileOutputStream out = new FileOutputStream(new File(screens, name))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("screen: target/screens/" + name);
                // Takes the earliest intent this activity started that has not been read yet; the
                // loop builds it next.
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop(0);
    }
}
