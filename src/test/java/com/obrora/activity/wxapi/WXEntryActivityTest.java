/*
 * Checks what the WeChat callback activity does after a successful share. The test puts a material
 * in the shared AppDataManager, builds the activity, and feeds it a success response. It then
 * checks four effects: a saved preference flag, a broadcast, the cleared shared state, and the
 * activity finishing.
 */
package com.obrora.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.calmedex.model.res.TResInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import unnamed.AppDataManager;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat reports the share as sent: the material's download is unlocked and announced. */
    @Test
    public void sharedToWechatUnlocksTheDownload() {
        TResInfo info = new TResInfo();
        info.resId = 12;
        info.shareStyleID = "7";
        // The activity reads the material from this singleton, so it must be set before the
        // activity is built.
        AppDataManager.getInstance().shareResInfo = info;
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class).setup();
        BaseResp resp = new BaseResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;

        controller.get().onResp(resp);

        // The flag is stored in the "shareStyleID" preference file under "hasSharedID_" plus the
        // style ID, so "7" gives "hasSharedID_7".
        assertTrue(controller.get().getSharedPreferences("shareStyleID", Context.MODE_PRIVATE)
                .getBoolean("hasSharedID_7", false));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, because earlier ones may come from the activity's
        // setup.
        Intent unlocked = sent.get(sent.size() - 1);
        assertEquals("ACTION_MAG_MATERIAL_SHARETOWECHAT", unlocked.getAction());
        // A default of 0 keeps a missing extra apart from the expected id 12.
        assertEquals(12, unlocked.getIntExtra("shareInfoId", 0));
        assertTrue(unlocked.getBooleanExtra("sharesucceed", false));
        assertNull(AppDataManager.getInstance().shareResInfo);
        assertTrue(controller.get().isFinishing());
        // Runs the rest of the lifecycle so the activity is torn down after the assertions.
        controller.pause().stop().destroy();
    }
}
