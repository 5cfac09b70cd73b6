package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendFuncInfo;
import com.brinedor.recommendapp.RecommendListInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {

    /** J45: the built-in list is there from the start; a server list's items reach the listener by kind. */
    @Test
    public void builtInListThenTapsGoByKind() {
        ChannelManager.getInstance().init(RuntimeEnvironment.getApplication());
        RecommendListInfo builtIn = ChannelManager.getInstance().recommendList.get(0);
        assertEquals(600, ((RecommendFuncInfo) builtIn.recommendInfos.get(0)).functype);
        assertTrue(builtIn.recommendInfos.get(0).isLocal);

        ArrayList<RecommendListInfo> groups = ChannelManager.parse("[{\"recommendInfos\":["
                + "{\"sourceTypeId\":0,\"functype\":602},{\"sourceTypeId\":1,\"adUrl\":\"http://a.example\"}]}]", false);
        final List<String> taps = new ArrayList<String>();
        ClickHelper helper = new ClickHelper(RuntimeEnvironment.getApplication());
        helper.setListener(new HorizontalItemListener() {
            public void onFuncItemClicked(RecommendFuncInfo info) { taps.add("func" + info.functype); }
            public void onAppItemClicked(RecommendAppInfo info) { taps.add("app " + info.adUrl); }
        });
        for (int i = 0; i < 2; i++) {
            helper.onItemClick(groups.get(0).recommendInfos.get(i));
        }
        assertEquals("[func602, app http://a.example]", taps.toString());
    }
}
