/*
 * Checks under Robolectric, with a paused main looper, that the sticker manager delivers its packs
 * once ApplicationState has been initialised. The list passed to onTieZhiListLoaded is captured
 * and the main looper is polled until it appears; the download callbacks are left empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinedor.ad.ApplicationState;
import com.calmedex.model.res.collage.TTieZhiListInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TieZhiResourceManagerTest {

    /** The sticker packs that ship with the app reach the sticker panel, pictures included. */
    @Test
    public void shippedPacksAreLoaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        // A one-slot array lets the anonymous callback hand its result out, since it may only
        // capture final locals.
        final Object[] loaded = new Object[1];
        TieZhiResourceManager.getInstance().loadTieZhiList(app, new TieZhiResourceManager.Callback() {
            public void onTieZhiListLoaded(List<TTieZhiListInfo> packs) {
                loaded[0] = packs;
            }
            public void onDownloadStart() { }
            public void onDownloadFinished(boolean success) { }
        });
        // Waits up to 100 rounds of 20 ms, about 2 s, idling the paused main looper each round so
        // anything posted to it runs; on timeout loaded[0] stays null and packs.size() throws
        // NullPointerException.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked")
        List<TTieZhiListInfo> packs = (List<TTieZhiListInfo>) loaded[0];
        assertEquals(2, packs.size());
        assertEquals(4, packs.get(0).listArray.size());
        assertNotNull(packs.get(0).listArray.get(0).getSrcImage());
    }
}
