package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calmedex.ResourceOnlineLibrary.TServiceUrls;
import com.calmedex.utility.net.NetUtility;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Fetches the current weather at a place from the weather feed (a placeholder host, pointed at
 * the stand-in server by the "obrora.server" setting) and keeps the last answer for the tiles.
 */
public class WeatherManager {
    static final String WEATHER_URL = "https://weather.example/api/conditions/q/%f,%f.json";

    private static WeatherManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeatherListener listener;
    private WeatherModel weatherModel;

    public static synchronized WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    public void setListener(WeatherListener listener) {
        this.listener = listener;
    }

    public void registerListener(WeatherListener listener) {
        setListener(listener);
    }

    /** The last conditions fetched, or null. */
    public WeatherModel getWeatherModel() {
        return weatherModel;
    }

    /** Asks in the background; the listener hears on the main thread once the answer is kept. */
    public void requestWeather(final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = TServiceUrls.rebase(String.format(Locale.US, WEATHER_URL, latitude, longitude));
                    JSONObject answer = new JSONObject(get(url));
                    final WeatherModel model = WeatherModel.fromJson(answer.getJSONObject("current_observation"));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            weatherModel = model;
                            if (listener != null) {
                                listener.requestCurrentConditionWithLocationFinished();
                            }
                        }
                    });
                } catch (Exception e) {
                    DebugLog.e("WeatherManager", "weather request failed: " + e);
                }
            }
        }).start();
    }

    static String get(String url) throws java.io.IOException {
        return new String(NetUtility.httpGet(url, 15000), "UTF-8");
    }
}
