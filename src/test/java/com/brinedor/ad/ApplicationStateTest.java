package com.brinedor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obrora.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStateTest {

    /** The bought "remove ads" flag is written to preferences, so it outlives the process. */
    @Test
    public void adsRemovedFlagIsKeptInPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationState.init(context, true, "SplashScreenActivity", "ObroRaActivity");
        assertFalse(ApplicationState.isAdRemoved());
        ApplicationState.setAdRemoved(true);
        assertTrue(context.getSharedPreferences("ApplicationState", Context.MODE_PRIVATE)
                .getBoolean("isAdRemoved", false));
    }

    /** A started screen keeps the app in the foreground; stopping the last one sends it to the background. */
    @Test
    public void foregroundFollowsTheScreensStartAndStop() {
        // Screens of earlier tests in this process may still count as started.
        boolean before = ApplicationState.isAppOnForeground(null);
        ActivityController<FullscreenActivity> controller = Robolectric.buildActivity(FullscreenActivity.class).setup();
        assertTrue(ApplicationState.isAppOnForeground(controller.get()));
        assertTrue(ApplicationState.getCurActivity() == controller.get());
        controller.pause().stop();
        assertEquals(before, ApplicationState.isAppOnForeground(controller.get()));
    }
}
