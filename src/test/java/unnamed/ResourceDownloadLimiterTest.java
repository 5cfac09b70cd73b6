package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A template's pre-download gates block its download until their condition holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadLimiterTest {

    @Test
    public void gatesBlockUntilTheirConditionHolds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TPhotoComposeInfo info = new TPhotoComposeInfo();
        info.resId = 2001;
        assertFalse(new ResourceDownloadLimiter(activity, info).checkDownloadLimits());

        // needs a newer app: refused (with the update dialog) until the app is new enough
        info.version = "99.0";
        assertTrue(new ResourceDownloadLimiter(activity, info).checkDownloadLimits());
        info.version = "1.0";
        assertFalse(new ResourceDownloadLimiter(activity, info).checkDownloadLimits());

        // needs another app: on a device with the Play Store, refused until that app is installed
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        info.otherAppStoreId = "com.example.companion";
        assertTrue(new ResourceDownloadLimiter(activity, info).checkDownloadLimits());
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.companion";
        shadowOf(activity.getPackageManager()).installPackage(companion);
        assertFalse(new ResourceDownloadLimiter(activity, info).checkDownloadLimits());
    }
}
