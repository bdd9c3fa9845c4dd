package mobi.almenex.photopeshayari.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SplashBaseActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;

/** Runs the app from its launcher the way a user reaches each screen. */
class AppRun {
    /**
     * The controller of each started activity, so next() can pause, stop and destroy the one it
     * leaves.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /**
     * Resets the app's shared state and runs AsyncTask work in line, so each step ends before the
     * next. FileProvider keeps its roots statically, and each test has new storage folders.
     */
    static void fresh(String serverBase) throws ReflectiveOperationException {
        // Tied to the field name "sCache" in the FileProvider library used; a renamed field fails
        // here with NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Both addresses go to serverBase, so no test reaches a real server.
        Config.tokenUrl = serverBase + "/token";
        Config.appListUrl = serverBase + "/apps";
        Config.appList.clear();
        controllers.clear();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The connectivity broadcast that Android sends to a receiver when it registers. */
    static void connectivityBroadcast(Activity activity) {
        // Sent by the test itself; idling the main looper delivers it to registered receivers
        // before returning.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the launcher, lets the splash pass and opens the home screen it started, with the
     * storage permissions that the home screen asks for at start answered.
     */
    static SecondSplashActivity home() {
        SplashBaseActivity splash = start(new Intent(RuntimeEnvironment.getApplication(), SplashBaseActivity.class));
        connectivityBroadcast(splash);
        // Two seconds reaches the splash delay of 2000 ms; less leaves no started activity and
        // next() fails.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        SecondSplashActivity home = next(splash);
        // Drops anything the home screen started by itself, so the next getNextStartedActivity
        // sees only what a test triggers.
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Builds, starts and shows the activity that {@code from} started last; {@code from} is paused
     * under it, and destroyed when it has finished, as Android does.
     */
    static <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the intent, so each call moves one step.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // from must have been started through start(), or there is no controller here.
        ActivityController<?> controller = controllers.get(from);
        controller.pause().stop();
        // Only a finishing activity is destroyed; others stay stopped underneath, as the editor
        // does while the chooser runs.
        if (from.isFinishing()) {
            controller.destroy();
        }
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) {
        try {
            // The class comes from the intent's component, so the intent must name its class
            // explicitly.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Reads the picture behind {@code uri} the way a receiving app does; returns its type and size. */
    static BitmapFactory.Options decode(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            // outMimeType, outWidth and outHeight are filled in as the stream is decoded.
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }
}
