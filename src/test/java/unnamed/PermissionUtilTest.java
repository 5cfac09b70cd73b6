/*
 * With write access denied, checkStoragePermission returns false and requests permissions under
 * the caller's request code 111. Once write and read access are both granted, the same call
 * returns true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    /** Without storage access the selector waits for the answer to the request code. */
    @Test
    public void asksForStorageOnceAndPassesWhenGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertFalse(PermissionUtil.Checker.checkStoragePermission(activity, 111));
        // The request code passed in comes back on the recorded permission request, so the caller
        // can match the answer to it.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Both write and read are granted before the second check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(PermissionUtil.Checker.checkStoragePermission(activity, 111));
    }
}
