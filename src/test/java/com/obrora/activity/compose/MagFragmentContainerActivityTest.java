package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;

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
     * J21: a filter group that is not yet on the device opens on its gallery page offering the
     * download (outside Google builds filter groups need no purchase).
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
        assertEquals(controller.get().getString(R.string.download), label.getText().toString());
        controller.pause().stop().destroy();
    }
}
