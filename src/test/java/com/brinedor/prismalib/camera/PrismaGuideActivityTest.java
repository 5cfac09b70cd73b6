package com.brinedor.prismalib.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrismaGuideActivityTest {

    /** J51: the guide's button opens the camera screen with the style id; without a camera app it cancels. */
    @Test
    public void goButtonOpensTheCameraWithTheSourceId() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PrismaGuideActivity.class);
        start.putExtra("sourceId", "style42");
        ActivityController<PrismaGuideActivity> controller = Robolectric.buildActivity(PrismaGuideActivity.class, start).setup();
        PrismaGuideActivity guide = controller.get();
        guide.findViewById(R.id.goPrismaButton).performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrismaCameraNoGpuActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("style42", opened.getStringExtra("sourceId"));

        PrismaCameraNoGpuActivity camera = Robolectric.buildActivity(PrismaCameraNoGpuActivity.class, opened).setup().get();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
        controller.pause().stop().destroy();
    }
}
