package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/** A place found by reverse geocoding: its formatted address and the parts the tiles show. */
public class GeoAddress {
    private String formattedAddress = "";
    private String name = "";
    private String city = "";
    private String region = "";
    private String country = "";
    private String countryCode = "";

    /**
     * Reads one result of a geocoding answer (formatted_address and address_components, each
     * component with long_name, short_name and types).
     */
    public static GeoAddress fromJson(JSONObject result) {
        GeoAddress address = new GeoAddress();
        address.formattedAddress = result.optString("formatted_address");
        JSONArray components = result.optJSONArray("address_components");
        for (int i = 0; components != null && i < components.length(); i++) {
            JSONObject component = components.optJSONObject(i);
            String types = String.valueOf(component.optJSONArray("types"));
            if (types.contains("\"locality\"")) {
                address.city = component.optString("long_name");
            } else if (types.contains("\"administrative_area_level_1\"")) {
                address.region = component.optString("long_name");
            } else if (types.contains("\"country\"")) {
                address.country = component.optString("long_name");
                address.countryCode = component.optString("short_name");
            } else if (types.contains("\"point_of_interest\"") || types.contains("\"route\"")) {
                if (address.name.length() == 0) {
                    address.name = component.optString("long_name");
                }
            }
        }
        return address;
    }

    /** The most precise name: the place, else the city, else the region. */
    public String getLocationName() {
        return name.length() > 0 ? name : getPrimaryName();
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getLocationTitle() {
        return getPrimaryName();
    }

    public String getLocationSubtitle() {
        return getSecondaryName();
    }

    /** The city, else the region. */
    public String getPrimaryName() {
        return city.length() > 0 ? city : region;
    }

    /** The country. */
    public String getSecondaryName() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAddress() {
        return formattedAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }
}
