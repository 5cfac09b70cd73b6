package com.jalmetro.activity.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.obrora.activity.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageInfosTest {

    /** The collage picker picks a layout for N photos from these tables: every entry must place exactly N photos. */
    @Test
    public void everyLayoutEntryPlacesAsManyPhotosAsItsTableIsFor() {
        List<List<ArrayList<String>>> byCount = Arrays.asList(
                Arrays.asList(Square2Infos.getCollageInfos(), Rect2Infos.getCollageInfos()),
                Arrays.asList(Square3Infos.getCollageInfos(), Rect3Infos.getCollageInfos()),
                Arrays.asList(Square4Infos.getCollageInfos(), Rect4Infos.getCollageInfos()),
                Arrays.asList(Square5Infos.getCollageInfos(), Rect5Infos.getCollageInfos()),
                Arrays.asList(Square6Infos.getCollageInfos(), Rect6Infos.getCollageInfos()));
        for (int i = 0; i < byCount.size(); i++) {
            for (ArrayList<String> table : byCount.get(i)) {
                assertFalse(table.isEmpty());
                for (String entry : table) {
                    assertEquals(entry, i + 2, entry.split(",").length);
                }
            }
        }
    }

    /** The resource package made by aapt is the one the app reads its texts from. */
    @Test
    public void appResourcesLoad() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("ObroRa", context.getString(R.string.app_name));
    }
}
