package unnamed;

import com.calmedex.utility.math.MD5Util;

/**
 * MD5 of a string, as 32 lower-case hex digits (null for null).
 */
public class Md5Utils {

    public static String md5(String text) {
        return MD5Util.signatureMD5(text);
    }
}
