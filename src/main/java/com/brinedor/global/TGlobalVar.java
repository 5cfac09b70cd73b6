/*
 * Holds app-wide shared objects: one TPhotoMagComposeManager reached through magComposeManager, a
 * publicly writable current TPhotoComposeInfo, and a helper that asks the PackageManager whether a
 * package is installed.
 */
package com.brinedor.global;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

public class TGlobalVar {
    private static volatile TGlobalVar instance = null;

    public static final String ACTION_BACK_HOME = "ACTION_BACK_HOME";

    private TPhotoMagComposeManager magManager = null;
    public TPhotoComposeInfo resInfo = null;

    /**
     * The constructor is public, so objects built directly each get their own manager apart from
     * the one behind instance().
     */
    public TGlobalVar() {
        magManager = new TPhotoMagComposeManager();
    }

    public static TGlobalVar instance() {
        if (instance == null) {
            synchronized (TGlobalVar.class) {
                if (instance == null) {
                    instance = new TGlobalVar();
                }
            }
        }
        return instance;
    }

    public TPhotoMagComposeManager magComposeManager() {
        if (magManager == null) {
            magManager = new TPhotoMagComposeManager();
        }
        return magManager;
    }

    /**
     * Returns true only when packageName is non-null and getPackageInfo finds it; a null name
     * skips the lookup and an unknown one throws NameNotFoundException, both giving false.
     */
    public static boolean isInstalled(Context ctx, String packageName) {
        boolean bInstalled = false;
        if (packageName != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }
            if (packageInfo == null) {
                bInstalled = false;
            } else {
                bInstalled = true;
            }
        }
        return bInstalled;
    }

}
