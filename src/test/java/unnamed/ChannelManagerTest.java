/*
 * Checks how ChannelManager's recommendation groups reach the home screen and its clicks. The
 * first test uses the built-in list. The second parses a server-style list and routes taps through
 * ClickHelper. The third starts a local MaterialServer and waits for its groups to show in the
 * open home list. The shared singleton's init and recommendList are set in a fixed order in each
 * test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.brinedor.prismalib.camera.PrismaGuideActivity;
import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;
import com.brinedor.recommendapp.RecommendListInfo;
import com.obrora.activity.ObroRaActivity;
import com.obrora.activity.R;
import com.calmedex.ResourceOnlineLibrary.TServiceUrls;

import materialserver.MaterialServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp-xhdpi")
public class ChannelManagerTest {

    /** The home screen lists the built-in recommendations; the PaintLab card opens PaintLab. */
    @Test
    public void homeListsBuiltInRecommendationsAndOpensThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Init runs before the home activity is built, so the list is filled when the screen is
        // created.
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.scrollgridview);
        // Builds the second row straight from the adapter with no view to reuse; its second slot
        // holds the PaintLab card.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
        View paintLabCard = row.findViewById(com.brinedor.apprecommendlib.R.id.recommenditemview2);
        paintLabCard.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PrismaGuideActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** A server list replaces the groups; its app items reach the listener as apps. */
    @Test
    public void serverListItemsGoByKind() {
        // A sourceTypeId of 0 becomes a function item and 1 becomes an app item; the false
        // argument leaves items not marked local, which is checked for the app item.
        ArrayList<RecommendListInfo> groups = ChannelManager.parse("[{\"recommendInfos\":["
                + "{\"sourceTypeId\":0,\"functype\":602},{\"sourceTypeId\":1,\"adUrl\":\"http://a.example\"}]}]", false);
        assertTrue(!groups.get(0).recommendInfos.get(1).isLocal);
        final List<String> taps = new ArrayList<String>();
        ClickHelper helper = new ClickHelper(RuntimeEnvironment.getApplication());
        helper.setListener(new HorizontalItemListener() {
            public void onFuncItemClicked(RecommendFuncInfo info) { taps.add("func" + info.functype); }
            public void onAppItemClicked(RecommendAppInfo info) { taps.add("app " + info.adUrl); }
        });
        helper.onItemClick(groups.get(0).recommendInfos.get(0));
        helper.onItemClick(groups.get(0).recommendInfos.get(1));
        // The order shows the routing: the first item reaches onFuncItemClicked as "func" + 602,
        // and the second reaches onAppItemClicked with its adUrl.
        assertEquals("[func602, app http://a.example]", taps.toString());
    }

    /** The groups the stand-in server sends reach the open home screen; its app card opens its page. */
    @Test
    public void homeShowsTheServersGroups() throws Exception {
        // Port 0 lets the system choose a free port, which is read back with getPort().
        MaterialServer server = new MaterialServer(new java.io.File("stubs/server/packs"), 0);
        server.start();
        // Points the service URLs at the local server for the rest of the test.
        System.setProperty(TServiceUrls.SERVER_PROPERTY, "localhost:" + server.getPort());
        try {
            // Seeds the singleton with one group before the screen opens, so the server's groups
            // must replace it later.
            ChannelManager.getInstance().recommendList = ChannelManager.parse("[{\"recommendInfos\":[{\"functype\":602}]}]", true);
            ObroRaActivity home = Robolectric.buildActivity(ObroRaActivity.class).setup().get();
            ListView list = (ListView) home.findViewById(R.id.scrollgridview);
            // Init runs after the screen exists, so the server's answer reaches a screen that is
            // already open.
            ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
            // Polls for up to 200 × 20 ms = 4 seconds. Each pass drains the main looper so posted
            // list updates land. It stops once the adapter has three rows, and the third row is
            // used next.
            for (int i = 0; i < 200 && list.getAdapter().getCount() < 3; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            ViewGroup row = (ViewGroup) list.getAdapter().getView(2, null, list);
            row.findViewById(com.brinedor.apprecommendlib.R.id.recommenditemview1).performClick();
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(TWebBrowActivity.class.getName(), opened.getComponent().getClassName());
            // The page address comes from the stub server's data and is carried in the
            // "webUriString" extra.
            assertEquals("https://materials.example/apps.html", opened.getStringExtra("webUriString"));
        } finally {
            // Cleared in finally so a failure cannot leave later tests pointed at a stopped
            // server.
            System.clearProperty(TServiceUrls.SERVER_PROPERTY);
            server.stop();
        }
    }
}
