// Stand-in for Google Play services (com.google.android.gms.common): this host has no Play
// services, so the app takes its "not available" path.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }
}
