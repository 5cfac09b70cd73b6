package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runtime permissions: checks a permission group and asks for it when it is missing; the answer
 * arrives in the Activity's onRequestPermissionsResult under the given request code.
 */
public class PermissionUtil {

    public static class Checker {

        static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        static final String[] CAMERA = {Manifest.permission.CAMERA};

        /** True when storage may be used; otherwise asks for it and returns false. */
        public static boolean checkStoragePermission(Activity activity, int requestCode) {
            return checkOrRequest(activity, STORAGE, requestCode);
        }

        /** True when the camera may be used; otherwise asks for it and returns false. */
        public static boolean checkCameraPermission(Activity activity, int requestCode) {
            return checkOrRequest(activity, CAMERA, requestCode);
        }

        /** Tells the user, with the given text, that a denied permission is needed. */
        public static void showDeniedTip(Activity activity, String permission, int tipResId) {
            Toast.makeText(activity, activity.getString(tipResId), Toast.LENGTH_LONG).show();
        }

        private static boolean checkOrRequest(Activity activity, String[] permissions, int requestCode) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, requestCode);
                    return false;
                }
            }
            return true;
        }
    }
}
