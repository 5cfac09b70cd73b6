package com.brinedor.alertAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinedor.adbuttonlib.TWebBrowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TAlertAdActivityTest {

    /** J44: a pop-up ad is offered once per id; its "open" button shows its page in the in-app browser. */
    @Test
    public void alertShownOnceAndOpensItsPage() {
        Context context = RuntimeEnvironment.getApplication();
        String server = "{\"alertAd\":{\"id\":\"7\",\"title\":\"Spring pack\",\"url\":\"http://ads.example/spring\"}}";
        AlertAdItem item = THttpAlertAdRequest.parse(context, server, new AlertAdItem());
        assertNotNull(item);
        assertNull(THttpAlertAdRequest.parse(context, server, new AlertAdItem()));

        Intent intent = new Intent(context, TAlertAdActivity.class);
        intent.putExtra("alertItemJson", AlertAdItem.toJsonString(item));
        TAlertAdActivity activity = Robolectric.buildActivity(TAlertAdActivity.class, intent).setup().get();
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup column = (ViewGroup) root.getChildAt(0);
        ((Button) column.getChildAt(2)).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWebBrowActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://ads.example/spring", opened.getStringExtra("webUriString"));
    }
}
