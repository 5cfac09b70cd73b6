package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontInfoTest {

    /** An archived online font is read back by its field names; an entry without a file is dropped. */
    @Test
    public void readsArchivedFontAndDropsEntryWithoutFile() throws Exception {
        FontInfo font = FontInfo.fromJson(new JSONObject(
                "{\"fileName\":\"ZHSRXT-GBK.ttf\",\"online\":true,\"url\":\"http://h/f.zip\",\"scale\":4.3}"));
        assertEquals("ZHSRXT-GBK.ttf", font.fileName);
        assertTrue(font.online);
        assertEquals("http://h/f.zip", font.url);
        assertEquals(4.3f, font.scale, 0.001f);
        assertNull(FontInfo.fromJson(new JSONObject("{\"displayName\":\"x\"}")));
    }
}
