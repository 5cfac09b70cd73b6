package unnamed;

import java.util.Locale;

/** The device's locale, and its language code as address lookups take it ("en", "zh-CN" ...). */
public class LocaleHelper {
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static String getLanguageCode() {
        Locale locale = getLocale();
        if ("zh".equals(locale.getLanguage()) && locale.getCountry().length() > 0) {
            return "zh-" + locale.getCountry();
        }
        return locale.getLanguage();
    }
}
