/*
 * Robolectric check of the launch. Nothing starts at 1900 ms; at 2000 ms SecondSplashActivity
 * starts and the splash is finishing. The home screen then shows its seven entries and asks for
 * read and write storage permissions in that order.
 */
package mobi.almenex.photopeshayari.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import mobi.almenex.photopeshayari.tool.SplashExit.activities.SecondSplashActivity;
import mobi.almenex.photopeshayari.tool.SplashExit.activities.SplashBaseActivity;

import rat.photo.peshayarilikhe.R;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensTheHomeScreenAfterTwoSeconds() {
        // setup drives create, start and resume; the delayed runnable waits on the paused main
        // looper.
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        // Advances the clock and runs only tasks due by then.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        // peek leaves any intent queued, while getNextStartedActivity below consumes it.
        assertEquals(null, shadowOf(splash.get()).peekNextStartedActivity());

        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(SecondSplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        SecondSplashActivity home = Robolectric.buildActivity(SecondSplashActivity.class, next).setup().get();
        for (int id : new int[]{R.id.ll_Start, R.id.ll_Creation, R.id.ll_More, R.id.ll_Rate, R.id.ll_Privacy, R.id.ll_Share, R.id.banner}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Read comes first here, the reverse of the editor's request order.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }
}
