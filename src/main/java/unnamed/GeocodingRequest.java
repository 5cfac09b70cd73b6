package unnamed;

import java.util.Locale;

/** Options of a reverse-geocoding request: the language the address is wanted in. */
public class GeocodingRequest {
    private String language = LocaleHelper.getLanguageCode();

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocale(Locale locale) {
        this.language = locale.getLanguage();
    }

    public String getLanguage() {
        return language;
    }
}
