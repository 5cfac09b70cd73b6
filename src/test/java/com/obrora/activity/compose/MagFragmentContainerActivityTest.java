package com.obrora.activity.compose;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MagFragmentContainerActivityTest {

    /**
     * J21: a filter group that is not yet on the device and not bought opens on its gallery page
     * offering the purchase (the app runs as the Google build, where groups are sold).
     */
    @Test
    public void groupNotDownloadedOffersDownload() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagFragmentContainerActivity.class);
        intent.putExtra("fragmentId", 1116);
        intent.putExtra("filterGroudId", 2);
        ActivityController<MagFragmentContainerActivity> controller =
                Robolectric.buildActivity(MagFragmentContainerActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        TextView label = (TextView) controller.get().findViewById(R.id.filter_use_text);
        assertTrue(label.getText().toString().startsWith("Get it for "));
        controller.pause().stop().destroy();
    }
}
