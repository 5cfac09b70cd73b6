// Stand-in for an obfuscated class of the inland ad SDK (imported as unnamed.ef by
// com.brinedor.ads.InlandNativeInit): its SDK start-up, which has nothing to start here.
package unnamed;

import android.content.Context;

public class ef {
    public static void a(Context context) {
    }
}
