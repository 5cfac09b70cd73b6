// Stands in for the location services the info tiles ask: reverse geocoding, current weather and
// nearby places (Google Places or, in China, Dianping). Every answer is worked out from the
// position asked about: the nearest town of a small table, a temperature from the latitude and
// the season, places laid out around the position. Served by MaterialServer.
package materialserver;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Answers four location-service paths from the requested position alone. The position is matched
 * to the closest of twelve towns by squared degree distance, with longitude scaled by the cosine
 * of the latitude. Any other path gets null. The weather temperature also depends on the current
 * month.
 */
public class PlaceAnswers {
    /** name, country, country code, latitude, longitude */
    private static final Object[][] TOWNS = {
            {"London", "United Kingdom", "GB", 51.507, -0.128}, {"Paris", "France", "FR", 48.857, 2.352},
            {"New York", "United States", "US", 40.713, -74.006}, {"San Francisco", "United States", "US", 37.775, -122.419},
            {"Tokyo", "Japan", "JP", 35.690, 139.692}, {"Beijing", "China", "CN", 39.904, 116.407},
            {"Shanghai", "China", "CN", 31.230, 121.474}, {"Sydney", "Australia", "AU", -33.869, 151.209},
            {"Sao Paulo", "Brazil", "BR", -23.551, -46.633}, {"Cairo", "Egypt", "EG", 30.044, 31.236},
            {"Mumbai", "India", "IN", 19.076, 72.878}, {"Moscow", "Russia", "RU", 55.756, 37.617},
    };

    /** The JSON answer for a location-service address, or null when the path is none of them. */
    public static String answer(String path, Map<String, String> q) {
        // Google's reverse geocoder can return several results, but this always returns one,
        // naming the nearest table town however far away it is. It reads only latlng and ignores
        // every other parameter, including the API key.
        if (path.endsWith("/geocode/json")) {
            double[] at = position(q.get("latlng"));
            if (at == null) {
                return "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
            }
            Object[] town = nearest(at);
            return String.format(Locale.US, "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"%s, %s\","
                    + "\"address_components\":[{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"locality\",\"political\"]},"
                    + "{\"long_name\":\"%s\",\"short_name\":\"%s\",\"types\":[\"country\",\"political\"]}],"
                    + "\"geometry\":{\"location\":{\"lat\":%f,\"lng\":%f}}}]}",
                    town[0], town[1], town[0], town[0], town[1], town[2], at[0], at[1]);
        }
        if (path.contains("/conditions/q/") && path.endsWith(".json")) {
            double[] at = position(path.substring(path.lastIndexOf('/') + 1, path.length() - 5));
            if (at == null) {
                return null;
            }
            Object[] town = nearest(at);
            double celsius = temperature(at[0]);
            String sky = Math.abs(at[0]) < 23.5 ? "Partly Cloudy" : celsius < 0 ? "Snow" : "Clear";
            return String.format(Locale.US, "{\"current_observation\":{\"display_location\":{\"city\":\"%s\",\"country\":\"%s\","
                    + "\"country_iso3166\":\"%s\",\"latitude\":\"%f\",\"longitude\":\"%f\",\"full\":\"%s, %s\"},"
                    + "\"weather\":\"%s\",\"icon\":\"%s\",\"temp_c\":%.1f,\"temp_f\":%.1f,\"wind_kph\":%.1f,"
                    + "\"wind_string\":\"%.0f km/h\",\"relative_humidity\":\"%d%%\",\"pressure_mb\":\"%d\",\"UV\":\"%d\","
                    + "\"precip_today_metric\":\"%d\"}}",
                    town[0], town[1], town[2], at[0], at[1], town[0], town[1], sky,
                    sky.toLowerCase(Locale.US).replace(" ", ""), celsius, celsius * 9 / 5 + 32, 5 + Math.abs(at[1]) % 20,
                    5 + Math.abs(at[1]) % 20, 40 + (int) Math.abs(at[0]) % 50, 1013 - (int) Math.abs(at[0]) % 20,
                    Math.max(0, 10 - (int) Math.abs(at[0]) / 8), sky.equals("Clear") ? 0 : 2);
        }
        // Google Places filters by radius and type, but this reads only the position. It always
        // lists the same three invented places, each 0.001 degree further north-east.
        if (path.endsWith("/place/nearbysearch/json") || path.endsWith("/business/find_businesses")) {
            boolean dianping = path.endsWith("/business/find_businesses");
            double[] at = dianping ? position(q.get("latitude") + "," + q.get("longitude")) : position(q.get("location"));
            if (at == null) {
                return dianping ? "{\"status\":\"ERROR\",\"businesses\":[]}" : "{\"status\":\"INVALID_REQUEST\",\"results\":[]}";
            }
            Object[] town = nearest(at);
            String[] kinds = {"Cafe", "Bakery", "Restaurant"};
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < kinds.length; i++) {
                double lat = at[0] + 0.001 * (i + 1);
                double lng = at[1] + 0.001 * (i + 1);
                String name = town[0] + " " + kinds[i];
                list.append(i > 0 ? "," : "").append(dianping
                        ? String.format(Locale.US, "{\"business_id\":%d,\"name\":\"%s\",\"s_photo_url\":\"\",\"address\":\"%d %s Street\","
                                + "\"city\":\"%s\",\"latitude\":%f,\"longitude\":%f,\"avg_rating\":4.0,\"distance\":%d,"
                                + "\"categories\":[\"%s\"]}", i + 1, name, i + 1, town[0], town[0], lat, lng, 150 * (i + 1), kinds[i])
                        : String.format(Locale.US, "{\"id\":\"%s-%d\",\"name\":\"%s\",\"icon\":\"\",\"vicinity\":\"%d %s Street, %s\","
                                + "\"geometry\":{\"location\":{\"lat\":%f,\"lng\":%f}},\"types\":[\"%s\"]}",
                                town[2], i + 1, name, i + 1, town[0], town[0], lat, lng, kinds[i].toLowerCase(Locale.US)));
            }
            return dianping ? "{\"status\":\"OK\",\"businesses\":[" + list + "]}"
                    : "{\"status\":\"OK\",\"results\":[" + list + "]}";
        }
        return null;
    }

    /** "lat,lon" as two numbers, or null. */
    static double[] position(String latLon) {
        try {
            String[] parts = latLon.split(",");
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static Object[] nearest(double[] at) {
        Object[] best = TOWNS[0];
        double bestDistance = Double.MAX_VALUE;
        for (Object[] town : TOWNS) {
            double dLat = at[0] - (Double) town[3];
            double dLon = (at[1] - (Double) town[4]) * Math.cos(Math.toRadians(at[0]));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = town;
            }
        }
        return best;
    }

    /** Warmest at the equator, colder towards the poles and in the hemisphere's winter. */
    static double temperature(double latitude) {
        int month = Calendar.getInstance().get(Calendar.MONTH);
        boolean northernSummer = month >= 3 && month <= 8;
        double season = (latitude >= 0) == northernSummer ? 6 : -6;
        return Math.round((30 - 0.45 * Math.abs(latitude) + season) * 10) / 10.0;
    }
}
