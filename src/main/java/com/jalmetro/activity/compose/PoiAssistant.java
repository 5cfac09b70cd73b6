/*
 * Fetches points of interest for a coordinate and country code on a background thread and hands
 * them to a fragment. poiRequest builds a fresh task, stores the location on it, registers the
 * task as its own listener and starts it. doInBackground queries the POI utility with the stored
 * values, and onPostExecute routes the result on the main thread to onLoadSuccess or onLoadFailed.
 * onLoadSuccess passes the items to the fragment's setPoiItems.
 */
package com.jalmetro.activity.compose;

import android.os.AsyncTask;
import android.util.Log;

import com.brinedor.poi.FotoPoiItem;
import com.brinedor.poi.FotoPoiUtility;
import com.brinedor.poi.FotoPoiUtility.FotoPoiUtilityRequestListner;

import java.util.Vector;

/**
 *  Loads poi data in the background and hands it to the collage fragment
 */
public class PoiAssistant extends AsyncTask<String, Integer, Vector<FotoPoiItem> >implements FotoPoiUtilityRequestListner {
    /**
     * Holds the most recently created task; each getInstance call replaces it.
     */
    static PoiAssistant _instance;

    String TAG = "PoiAssistant";
    private FotoPoiUtilityRequestListner listener;
    JalmeTroFragement cover;
    private double lont,lat;
    private String countryCode;
    private PoiAssistant(JalmeTroFragement cover)
    {
        this.cover = cover;
    }

    public static void poiRequest(JalmeTroFragement cover, double longt, double lat,String countryCode)
    {
        PoiAssistant instance = getInstance(cover);

        // The task from getInstance has not been started yet, so it is never RUNNING here and the
        // request always executes.
        if(instance.getStatus() != Status.RUNNING)
        {
            instance.setLontitude(longt);
            instance.setLatitude(lat);
            instance.setCountryCode(countryCode);
            // The task listens to itself, so onPostExecute's callbacks land in onLoadSuccess and
            // onLoadFailed of this same object.
            instance.setListener(instance);
            instance.execute();
        }
    }

    public static PoiAssistant getInstance(JalmeTroFragement cover)
    {
        // Each call makes a new task, because an AsyncTask can be executed only once.
        _instance = new PoiAssistant(cover);
        return _instance;
    }


    public FotoPoiUtilityRequestListner getListener() {
        return listener;
    }

    public void setListener(FotoPoiUtilityRequestListner listener) {
        this.listener = listener;
    }

    public double getLontitude() {
        return lont;
    }

    public void setLontitude(double lont) {
        this.lont = lont;
    }

    public double getLatitude() {
        return lat;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }




    @Override
    protected Vector<FotoPoiItem> doInBackground(
            String... params) {
        Log.v(TAG, TAG + "requestPoiData " + getCountryCode() + getLatitude() + getLontitude() );
        // The values read here are the ones set in poiRequest before execute; a null return counts
        // as failure in onPostExecute.
        Vector<FotoPoiItem> results = FotoPoiUtility.requestPoiData(getCountryCode(), getLatitude(),getLontitude());

        return results;
    }

    @Override
    protected void onPostExecute(Vector<FotoPoiItem> result) {
        // Runs on the main thread after doInBackground; with no listener set, the result is
        // dropped.
        if(listener != null) {
            if (result == null)
                listener.onLoadFailed("requestPoiData failed");
            else
                listener.onLoadSuccess(result);
        }

    }


    @Override
    public void onLoadSuccess(Vector<FotoPoiItem> items) {
        Log.v(TAG, TAG + "onLoadSuccess ");

        // An empty vector is still handed to the fragment; only a null list or a missing fragment
        // is skipped.
        if(cover != null && items != null)
        {
            cover.setPoiItems(items);
        }
    }

    @Override
    public void onLoadFailed(String err) {

    }


}
