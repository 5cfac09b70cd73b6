/*
 * Builds a location model from a JSON object, copying only latitude and longitude as strings, so
 * every other field stays null; initWithJsonObject returns the same result typed as BaseModel.
 */
package com.brinedor.weather;

import com.brinedor.json.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLocation extends BaseModel {
    public String city;
    public String country;
    public String country_iso3166;
    public String elevation;
    public String full;
    public String latitude;
    public String longitude;
    public String state;
    public String state_name;
    public String zip;

    public static WeatherLocation fromJson( JSONObject params )
    {
        WeatherLocation model = new WeatherLocation();

        try {

            // A null object still yields a non-null model whose fields are all null.
            if(params != null){
                model.latitude = JsonUtil.getJSONValue(params, "latitude");
                model.longitude = JsonUtil.getJSONValue(params, "longitude");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return model;
    }

    public static BaseModel initWithJsonObject(JSONObject params) {
        return fromJson(params);
    }

}
