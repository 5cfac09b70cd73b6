/*
 * Starts RenrenAuthroizeActivity from the share source and feeds its WebViewClient a callback
 * redirect that carries a token. It then checks that the token is saved in the CalmedexSetting
 * preferences, that ShareEditActivity is started for "renren" and that the sign-in page finishes.
 */
package com.obrora.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.obrora.activity.R;
import com.obrora.activity.ShareEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RenrenAuthroizeActivityTest {

    @Test
    public void redirectWithTokenSignsInAndReturnsToTheEditor() {
        // The "share" source is what makes the activity go on to the share editor once signed in.
        Intent intent = new Intent().putExtra("com.calmedex.android.source", "share");
        ActivityController<RenrenAuthroizeActivity> controller = Robolectric.buildActivity(RenrenAuthroizeActivity.class, intent).setup();
        RenrenAuthroizeActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.wv_renren);

        // The token arrives in the URL fragment after '#'. A true result means the client handles
        // the callback itself and the WebView does not load it.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "obrora://RenrenCallBack#access_token=tok42&expires_in=3600"));

        // tok42 has to come out of the fragment's access_token field. The expires_in value is not
        // checked.
        assertEquals("tok42", activity.getSharedPreferences("com.calmedex.android.CalmedexSetting", Context.MODE_PRIVATE)
                .getString("com.calmedex.android.weibo.renren_token", null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("renren", next.getStringExtra("com.calmedex.android.weibo"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
