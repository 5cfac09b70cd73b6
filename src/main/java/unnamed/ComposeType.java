package unnamed;

import java.util.Locale;

/**
 * A template category of the library (a tab): its id and names.
 */
public class ComposeType {
    public int typeId;
    public String nameCn;
    public String nameEn;
    public String nameTw;

    /** The name in the device's language: Chinese (simplified or traditional), else English. */
    public String getTypeName() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String country = locale.getCountry();
            boolean traditional = "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
            String name = traditional ? nameTw : nameCn;
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        return nameEn;
    }
}
