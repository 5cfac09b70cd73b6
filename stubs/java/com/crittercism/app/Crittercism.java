// Stand-in for the Crittercism crash reporter (com.crittercism.app): monitors nothing.
package com.crittercism.app;

import android.content.Context;

public final class Crittercism {
    private Crittercism() {
    }

    public static void initialize(Context context, String appId) {
    }
}
