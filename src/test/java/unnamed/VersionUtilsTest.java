package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    /** A resource needing a newer app than this one triggers the update dialog. */
    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(VersionUtils.isVersionSupported("1.9", "1.10"));
        assertFalse(VersionUtils.isVersionSupported("1.10", "1.9"));
        assertTrue(VersionUtils.isVersionSupported("2.0", "2"));
    }
}
