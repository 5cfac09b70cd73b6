// Stand-in for the XG push SDK (com.tencent.android.tpush): never registered, so no token.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static String getToken(Context context) {
        return null;
    }
}
