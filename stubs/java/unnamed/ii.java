// Stand-in for an obfuscated class of the inland ad SDK (imported as unnamed.ii by
// com.brinedor.ads.InlandNativeInit): whether the Taobao (AdsMogo) feed SDK may start; it may not
// here.
package unnamed;

public class ii {
    public static boolean e() {
        return false;
    }
}
