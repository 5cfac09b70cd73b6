package com.brinedor.comlib;

import android.content.Context;

import java.util.Locale;

/** Locale checks and dp to pixel conversion. */
public class TCommUtil {
    private TCommUtil() {
    }

    /** Any Chinese locale, simplified or traditional. */
    public static boolean WTIsChinese() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean WTIsSimpleChinese() {
        return WTIsChinese() && !WTIsTraditionalChinese();
    }

    /** Chinese written in traditional characters: Taiwan, Hong Kong, Macau or the Hant script. */
    public static boolean WTIsTraditionalChinese() {
        if (!WTIsChinese()) {
            return false;
        }
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return "Hant".equalsIgnoreCase(locale.getScript()) || "TW".equalsIgnoreCase(country)
                || "HK".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country);
    }

    public static boolean WTIsJapanese() {
        return "ja".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
