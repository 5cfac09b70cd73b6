package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumResourceCacheTest {

    /** What the album manager stores (its albums as JSON) is read back by a new cache on the folder. */
    @Test
    public void storedObjectIsReadBackByKey() throws Exception {
        new AlbumResourceCache(RuntimeEnvironment.getApplication(), "ablums")
                .save("MyAblumInfos", "[{\"id\":1}]", new ResourceSerializer());
        AlbumResourceCache cache = new AlbumResourceCache(RuntimeEnvironment.getApplication(), "ablums");
        assertEquals("[{\"id\":1}]", cache.load("MyAblumInfos", new ResourceSerializer()));
        assertNull(cache.load("photoAblumStyles", new ResourceSerializer()));
    }
}
