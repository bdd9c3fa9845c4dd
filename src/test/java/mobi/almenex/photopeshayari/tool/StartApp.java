/*
 * Starts the app the way a device would: the splash screen first, with its configured URLs pointed
 * at a local server and a device ID set. The splash screen gets a connectivity broadcast, and the
 * main looper runs until its work is done. The home screen is then built from the intent the
 * splash started. Its visible text is printed, and its drawn window is saved as a PNG.
 */
package mobi.almenex.photopeshayari.tool;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SplashBaseActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import stubs.MakerServer;

/**
 * The start example (README): starts the app as Android does, against the maker's-server stand-in,
 * prints the home screen's words and writes target/home-screen.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MakerServer server = new MakerServer();
        Config.tokenUrl = server.url("/token");
        Config.appListUrl = server.url("/apps");
        // A device has an ANDROID_ID, which the splash posts as its token; Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        // setup() runs create, start, resume and the first layout, so the splash screen's receiver
        // is registered before the broadcast below is sent.
        SplashBaseActivity splash = Robolectric.buildActivity(SplashBaseActivity.class).setup().get();
        // Android sends the connectivity broadcast to a receiver as soon as it registers.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The first call runs tasks already queued on the main looper. The second advances the
        // clock by two seconds, so work posted with a delay up to that length also runs before the
        // splash screen's started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The home screen is built from the exact intent the splash screen started, so it gets the
        // same extras as on a device.
        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        View screen = home.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's size from the layout that setup() ran. A view that was
        // never laid out would have zero size here.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        File png = new File("target", "home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the view tree depth first and prints only TextViews that are shown, including
     * subclasses such as buttons. A hidden TextView and everything that is not a ViewGroup end the
     * walk at that node.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
