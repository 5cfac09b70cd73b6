/*
 * Robolectric tests for the online template list for two photos, run against a local material
 * server that serves packs from stubs/server/packs. Before each test, startServer sets up
 * ApplicationState, starts the server and sets a system property that points the online library at
 * it. After each test, stopServer deletes template 2001 if it was installed, clears the property
 * and stops the server. Both tests open the list through openListForTwoPhotos and tap its first
 * entry. The second test also recreates the activity and sends WeChat's share reply by hand, with
 * the WechatInstalled shadow making WeChat look installed.
 */
package com.obrora.activity.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brinedor.ad.ApplicationState;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.wxapi.WXEntryActivity;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;
import com.calmedex.model.res.WXDLShareInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

import materialserver.MaterialServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MagOnlineCountLibActivityTest {

    private MaterialServer server;

    @Before
    public void startServer() throws Exception {
        ApplicationState.init(RuntimeEnvironment.getApplication(), true, "SplashScreenActivity", "ObroRaActivity");
        // Port 0 lets the server choose a free port, and getPort then gives the port it actually
        // bound, which goes into the property below.
        server = new MaterialServer(new File("stubs/server/packs"), 0);
        server.start();
        // This is set before either test builds an activity, so the list request made when the
        // activity starts goes to the local server.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        // Template 2001 is installed only when a test downloads it. Removing it brings back the
        // not-installed state that the list test relies on, because installed templates are left
        // out of the list.
        if (manager.isExistedByResId(2001)) {
            manager.deleteInfo(manager.getComposeInfoByResId(2001));
        }
        // The property is cleared before the server stops, so no later test can reach a port that
        // is no longer served.
        System.clearProperty(TServiceUrls.SERVER_PROPERTY);
        server.stop();
    }

    /** The online templates for two photos, once the server's list has arrived. */
    private static ActivityController<MagOnlineCountLibActivity> openListForTwoPhotos() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagOnlineCountLibActivity.class);
        intent.putExtra(MagOnlineCountLibActivity.InitalObroRaCount, 2);
        ActivityController<MagOnlineCountLibActivity> controller =
                Robolectric.buildActivity(MagOnlineCountLibActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.listview);
        // This polls up to 200 times at 50 ms, about 10 seconds, and idles the main looper each
        // round so that results posted back from the server request are delivered. If the adapter
        // is still empty after that, it returns anyway and the callers' assertions fail.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    /**
     * The online templates for the photo count are listed (only those with that count that
     * are not installed), and a tap opens the template's download page.
     */
    @Test
    public void listsTemplatesForThePhotoCountAndOpensTheDownloadPage() throws Exception {
        ActivityController<MagOnlineCountLibActivity> controller = openListForTwoPhotos();
        MagOnlineCountLibActivity activity = controller.get();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        assertEquals(1, adapter.getCount());
        assertEquals(2001, ((TPhotoComposeInfo) adapter.getItem(0)).resId);
        // getView with a throwaway FrameLayout parent builds a real row, so clicking it runs the
        // row's own click handling rather than calling the activity directly.
        adapter.getView(0, null, new FrameLayout(activity)).performClick();
        // Idling the main looper lets the fragment transaction started by the tap finish before
        // the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.materials_contrainer)
                instanceof MagDownloadFragment);
        controller.pause().stop().destroy();
    }

    /**
     * A template that must be shared to WeChat before its download still asks for the share
     * after the screen is recreated on its download page, and downloads once WeChat reports the
     * share.
     */
    @Test
    @Config(shadows = WechatInstalled.class, instrumentedPackages = "com.tencent.mm.sdk.openapi")
    public void recreatedDownloadPageStillAsksToShareFirst() throws Exception {
        ActivityController<MagOnlineCountLibActivity> controller = openListForTwoPhotos();
        MagOnlineCountLibActivity activity = controller.get();
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
        TPhotoComposeInfo info = (TPhotoComposeInfo) adapter.getItem(0);
        // The listed item itself is changed before the tap, so the download page opens on a
        // template that requires a WeChat share before it downloads.
        info.needSharing = true;
        info.wxdlShareInfo = new WXDLShareInfo();
        info.wxdlShareInfo.title = "Two photos";
        adapter.getView(0, null, new FrameLayout(activity)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys the activity and builds a new one, so the activity has to be fetched
        // again from the controller. The old reference would point at the destroyed instance.
        controller.recreate();
        activity = controller.get();
        activity.findViewById(R.id.btn_down).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If no dialog is shown, the null check turns the failure into a readable assertion
        // mismatch instead of a NullPointerException.
        assertEquals(activity.getString(R.string.sharing_to_wechat_to_unlock),
                dialog == null ? null : shadowOf(dialog).getMessage().toString());

        // shared: WeChat answers, and the template downloads
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BaseResp shared = new BaseResp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        // The share result reaches the app when onResp is called on a freshly built
        // WXEntryActivity with ERR_OK, the same entry point WeChat's callback uses.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        TPhotoMagComposeManager manager = TGlobalVar.instance().magComposeManager();
        // The download runs off the main thread, so this polls for up to about 10 seconds until
        // the manager records 2001 as installed.
        for (int i = 0; i < 200 && !manager.isExistedByResId(2001); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(manager.isExistedByResId(2001));
        controller.pause().stop().destroy();
    }

    /** Test-only WeChat: reported as installed. */
    @Implements(WXAPIFactory.class)
    public static class WechatInstalled {
        /**
         * This replaces WXAPIFactory.createWXAPI for the second test only. The API it returns
         * reports WeChat as installed and answers every other call with false or 0, so sendReq
         * sends nothing and the test has to deliver the share reply itself.
         */
        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            return new IWXAPI() {
                public boolean registerApp(String id) { return false; }
                public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
                public boolean isWXAppInstalled() { return true; }
                public int getWXAppSupportAPI() { return 0; }
                public boolean sendReq(BaseReq req) { return false; }
            };
        }
    }
}
