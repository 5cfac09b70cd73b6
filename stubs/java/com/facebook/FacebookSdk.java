// Stand-in for the Facebook core SDK (com.facebook): nothing to initialise without the service.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
