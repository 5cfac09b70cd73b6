/*
 * Place record filled from one of two JSON shapes, a Google place object or a Dianping business
 * object, or set directly through create. Each JSON factory sets source and copies fields, and any
 * missing required key throws JSONException, so the caller gets either a filled item or an
 * exception. Google places fill types and Dianping businesses fill categories, and the other list
 * stays empty. create leaves source, poiId and the coordinates at their defaults.
 */
package com.brinedor.poi;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FotoPoiItem {
    public enum BusinessSourceType
    {
        BusinessSourceDianping,
        BusinessSourceYelp,
        BusinessSourceGoogle
    }
    
    public BusinessSourceType source;
    
    public String poiId;
    public String name;
    public String branchName;
    public String iconUrl;
    public String phone;
    public String address;
    public String city;
    /**
     * A capacity of 20 is only the starting size; the Vector grows when more entries are added.
     */
    public Vector<String> types=new Vector<String>(20);
    public double latitude;
    public double longitude;
    public double rating;
    public double distance;
    //category
    public Vector<String> categories= new Vector<String>(20);

    protected FotoPoiItem() {}
    
    /**
     * Needs id, name, icon, vicinity, geometry.location.lat and lng, and types; rating is fixed at
     * 0.0 and distance at -1.0 rather than read from the object.
     */
    public static FotoPoiItem fromGoogle(JSONObject jsonObject) throws JSONException {
        FotoPoiItem ret = new FotoPoiItem();
        ret.source = BusinessSourceType.BusinessSourceGoogle;
        
        ret.poiId = jsonObject.getString("id");
        ret.name = jsonObject.getString("name");
        ret.branchName = "";
        ret.iconUrl = jsonObject.getString("icon");
        ret.phone = "";
        ret.address = jsonObject.getString("vicinity");
        ret.city = "";
        
        JSONObject geometry = jsonObject.getJSONObject("geometry");
        // org.json's getJSONObject throws on a missing key, so a place without geometry fails the
        // whole parse instead of keeping zero coordinates.
        if (null != geometry) {
            ret.latitude = geometry.getJSONObject("location").getDouble("lat");
            ret.longitude = geometry.getJSONObject("location").getDouble("lng");
        }
        
        ret.rating = 0.0;
        ret.distance = -1.0;
        
        
        JSONArray jsonCategories = jsonObject.getJSONArray("types");
        if (null != jsonCategories) {
            for (int i = 0; i < jsonCategories.length(); i++) {
                String category = jsonCategories.getString(i);
                ret.types.add(category);
            }
        }
        
        return ret;
    }
    
    /**
     * Every key read here but branch_name and telephone is required; getDouble also throws when the value is not numeric.
     */
    public static FotoPoiItem fromDianping(JSONObject jsonObject) throws JSONException {
        FotoPoiItem ret = new FotoPoiItem();
        ret.source = BusinessSourceType.BusinessSourceDianping;
        
        ret.poiId = jsonObject.getString("business_id");
        ret.name = jsonObject.getString("name");
        // optString returns an empty string for a missing key, so branchName and phone are filled
        // even when the business omits them.
        ret.branchName = jsonObject.optString("branch_name");
        ret.iconUrl = jsonObject.getString("s_photo_url");
        ret.phone = jsonObject.optString("telephone");
        ret.address = jsonObject.getString("address");
        ret.city = jsonObject.getString("city");
        ret.latitude = jsonObject.getDouble("latitude");
        ret.longitude = jsonObject.getDouble("longitude");
        ret.rating = jsonObject.getDouble("avg_rating");
        ret.distance = jsonObject.getDouble("distance");
        
        JSONArray jsonCategories = jsonObject.getJSONArray("categories");
        if (null != jsonCategories) {
            for (int i = 0; i < jsonCategories.length(); i++) {
                ret.categories.add(jsonCategories.getString(i));
            }
        }
        
        return ret;	
    }
    
    /**
     * Builds an item without JSON; source, poiId, branchName, iconUrl and phone stay null and
     * latitude and longitude stay 0.0, so callers must not expect a source to be set.
     */
    public static FotoPoiItem create(String name, String city, String address, double distance, double rating)
    {
        FotoPoiItem item = new FotoPoiItem();
        item.name = name;
        item.city = city;
        item.address = address;
        item.distance = distance;
        item.rating = rating;

        return item;
    }
}
