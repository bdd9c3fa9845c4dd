/*
 * Robolectric tests that drive the app's screens against a local HTTP server and check what the
 * app does with the network. Before each test, a fresh server is started and handed to
 * AppRun.fresh, and after each test it is stopped. The tests cover the token post and its saved
 * flag, the exit screen's app grid and panel, sharing the banner image, and the home screen's
 * links. Each test reaches its screens through AppRun helpers. It checks results through
 * Robolectric shadows: started intents, toasts, dialogs and loaded URLs.
 */
package mobi.almenex.photopeshayari.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import mobi.almenex.photopeshayari.tool.SplashExit.activities.ExitActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.WebActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.config.Config;
import stubs.MakerServer;

import rat.photo.peshayarilikhe.R;

@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    private MakerServer server;
    private Context app;

    @Before
    public void startServer() throws Exception {
        server = new MakerServer();
        AppRun.fresh(server.url(""));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Reads the saved token flag from the preferences file named by the app_name string, giving
     * false when nothing has been saved yet.
     */
    private boolean tokenFlag() {
        return app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("", false);
    }

    @Test
    public void tokenIsPostedAndTheFlagSavedOnlyWhenTheServerSaysTrue() throws Exception {
        // Port 0 lets the system pick a free loopback port. This server answers every request with
        // {"status":false}, so the test can check that a reply of false leaves the flag unset.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        Config.tokenUrl = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/token";
        AppRun.home();
        // The refusing server is stopped before the next step, so later requests can only reach
        // the shared server.
        refusing.stop(0);
        assertFalse(tokenFlag());

        // A device has an ANDROID_ID, which Robolectric leaves unset.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Config.tokenUrl = server.url("/token");
        AppRun.home();
        // Only the second home start posts to the shared server, so exactly one (app_id,
        // device_token) pair is expected there.
        assertEquals(1, server.tokens().size());
        assertArrayEquals(new String[]{Config.appId, "9774d56d682e549c"}, server.tokens().get(0));
        assertTrue(tokenFlag());
    }

    /**
     * Leaves the home screen with back to reach the exit screen. It then sends that screen the
     * connectivity broadcast, and the grid test below expects the server's two apps once it has
     * been handled.
     */
    private ExitActivity exitScreen() {
        SecondSplashActivity home = AppRun.home();
        home.onBackPressed();
        ExitActivity exit = AppRun.next(home);
        AppRun.connectivityBroadcast(exit);
        return exit;
    }

    @Test
    public void exitGridListsTheServersAppsAndATapOpensThatApp() {
        ExitActivity exit = exitScreen();
        GridView grid = exit.findViewById(R.id.rvAppList);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Photo Frames", ((TextView) grid.getChildAt(0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Quote Maker", ((TextView) grid.getChildAt(1).findViewById(R.id.txtName)).getText().toString());

        // Position 1 is the second cell, "Quote Maker", so the expected intent is a market link to
        // that app's package.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent opened = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.example.quotemaker", opened.getDataString());
    }

    @Test
    public void exitScreenBackRevealsThePanelYesThanksAndNoGoesHome() {
        ExitActivity exit = exitScreen();
        View panel = exit.findViewById(R.id.exit_dialog);
        // The panel starts hidden, and the first back press reveals it instead of leaving the
        // screen.
        assertEquals(View.GONE, panel.getVisibility());
        exit.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());

        exit.findViewById(R.id.txtRateUs).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());

        // Yes does not finish the screen by itself: it shows a dialog, and only the dialog's exit
        // view finishes the activity.
        exit.findViewById(R.id.txtYes).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(exit.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tvExit).performClick();
        assertTrue(exit.isFinishing());

        // A new exit screen is built because the first one is already finishing.
        ExitActivity again = exitScreen();
        again.findViewById(R.id.txtNo).performClick();
        assertEquals(SecondSplashActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareAppSendsTheBannerAsAPngThroughTheFileProvider() throws Exception {
        SecondSplashActivity home = AppRun.home();
        home.findViewById(R.id.ll_Share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // outMimeType comes from decoding the bytes behind the content URI, so this checks the
        // shared data itself, not just a declared type.
        assertEquals("image/png", AppRun.decode(uri).outMimeType);
    }

    @Test
    public void homeLinksOpenTheirPagesAndPrivacyNeedsTheNetwork() {
        SecondSplashActivity home = AppRun.home();
        home.findViewById(R.id.ll_More).performClick();
        assertEquals(Config.developerUrl, shadowOf(home).getNextStartedActivity().getDataString());

        home.findViewById(R.id.ll_Rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        // With checkActivities on, Robolectric refuses to start an intent that no installed
        // activity resolves. The market link then fails, and the app is expected to show the toast
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.ll_Rate).performClick();
        assertEquals("Please Check Internet Connenction", ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored at the end. Setting it to
        // null makes the device look offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.ll_Privacy).performClick();
        // While offline, privacy must start nothing and only show the toast.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        assertEquals("Please Check Internet Connection", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        home.findViewById(R.id.ll_Privacy).performClick();
        WebActivity web = AppRun.next(home);
        // The web screen's content view is expected to be the WebView itself, the first child of
        // the content root.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Config.privacyPolicyUrl, shadowOf(page).getLastLoadedUrl());
    }
}
