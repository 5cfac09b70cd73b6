package unnamed;

import com.brinedor.weather.BaseModel;
import com.brinedor.weather.WeatherLocation;

import org.json.JSONObject;

/** The current conditions at a place, as the weather tiles show them. */
public class WeatherModel extends BaseModel {
    public WeatherLocation location;
    /** Short text of the conditions, e.g. "Partly Cloudy". */
    public String weather;
    public String weatherDescription;
    public String detail;
    public String windString;
    public String iconCode;
    public double tempCelsius;
    public double tempFahrenheit;
    /** km/h */
    public double windSpeed;
    /** percent */
    public float humidity;
    /** hPa */
    public float pressure;
    public String uvIndex;
    /** mm today */
    public String precipitation;

    /** Reads a feed's "current_observation" object; a missing value keeps its default. */
    public static WeatherModel fromJson(JSONObject observation) {
        WeatherModel model = new WeatherModel();
        model.location = WeatherLocation.fromJson(observation.optJSONObject("display_location"));
        model.weather = observation.optString("weather");
        model.weatherDescription = model.weather;
        model.detail = model.weather;
        model.windString = observation.optString("wind_string");
        model.iconCode = observation.optString("icon");
        model.tempCelsius = observation.optDouble("temp_c", 0);
        model.tempFahrenheit = observation.optDouble("temp_f", model.tempCelsius * 9 / 5 + 32);
        model.windSpeed = observation.optDouble("wind_kph", 0);
        model.humidity = Float.parseFloat(observation.optString("relative_humidity", "0").replace("%", ""));
        model.pressure = (float) observation.optDouble("pressure_mb", 0);
        model.uvIndex = observation.optString("UV");
        model.precipitation = observation.optString("precip_today_metric");
        return model;
    }
}
