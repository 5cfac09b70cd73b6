/*
 * Builds MaglibItemAdapter cells for one built-in and one online-only template. It checks whether
 * each cell shows its download mark and that a tap passes the template to the listener.
 * downloadMark reaches that mark by its position in the cell's view tree.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.brinedor.ad.ApplicationState;
import com.obrora.activity.library.view.MaglibItemView;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MaglibItemAdapterTest {

    /**
     * Library grid: a built-in template's cell has no download mark, a template that is only
     * listed online shows it, and a tap on a cell hands its template to the listener.
     */
    @Test
    public void marksTemplatesToDownloadAndReportsTaps() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationState.init(app, true, "SplashScreenActivity", "ObroRaActivity");
        TPhotoComposeInfo builtIn = new TPhotoComposeInfo();
        builtIn.resId = 1001;
        TPhotoComposeInfo online = new TPhotoComposeInfo();
        online.resId = 987654;
        ArrayList<TPhotoComposeInfo> infos = new ArrayList<TPhotoComposeInfo>();
        infos.add(builtIn);
        infos.add(online);
        // A one-element array lets the anonymous listener record the tapped template, since the
        // local reference must stay final.
        final TPhotoComposeInfo[] tapped = new TPhotoComposeInfo[1];
        MaglibItemAdapter adapter = new MaglibItemAdapter(app, infos, null, new MaglibItemView.ItemClickListener() {
            @Override
            public void onItemClicked(MaglibItemView view, TPhotoComposeInfo info) {
                tapped[0] = info;
            }
        });
        // The parent only supplies layout parameters when the adapter builds a cell.
        FrameLayout parent = new FrameLayout(app);
        // With no view to reuse, each call builds a new cell for its position.
        MaglibItemView builtInCell = (MaglibItemView) adapter.getView(0, null, parent);
        MaglibItemView onlineCell = (MaglibItemView) adapter.getView(1, null, parent);
        // INVISIBLE rather than GONE is expected, so the hidden mark still takes up its space.
        assertEquals(View.INVISIBLE, downloadMark(builtInCell).getVisibility());
        assertEquals(View.VISIBLE, downloadMark(onlineCell).getVisibility());
        // The tap goes to the cell's image view, which is where the listener is expected to be
        // reached.
        onlineCell.getImageView().performClick();
        assertSame(online, tapped[0]);
    }

    /**
     * Relies on the cell's layout: the mark is the second child of the cell's first child, a
     * FrameLayout. Rearranging the cell breaks this lookup.
     */
    private static View downloadMark(MaglibItemView cell) {
        return ((FrameLayout) cell.getChildAt(0)).getChildAt(1);
    }
}
