/*
 * Fetches points of interest for a location on a background task and reports the outcome to a
 * listener. requestPoi stores longitude, latitude and country code in fields, then starts a
 * POIRequestTask whose doInBackground reads them back through the getters and calls
 * FotoPoiUtility.requestPoiData. Calling a setter while a request runs changes what the task
 * reads, since both share these fields.
 */
package com.brinedor.poi;

import android.util.Log;

import com.brinedor.comlib.util.AsyncTask;

import java.util.Vector;

public class POIManager{
	private String TAG = "POIManager";
	private double lont;
	private double lat;
	private String countryCode;
	POIRequestTask asyRequestTask = null;
	
	
	private FotoPoiUtility.FotoPoiUtilityRequestListner mDelegate = null;
	
	public POIManager(FotoPoiUtility.FotoPoiUtilityRequestListner listener)
	{
		mDelegate  = listener;
	}
	
	public void requestPoi(double lont, double lat, String countryCode)
	{
		this.lont = lont;
		this.lat = lat;
		this.countryCode = countryCode;
		// Each call replaces the task reference without cancelling the earlier task, so
		// cancelRequest only reaches the latest one.
		asyRequestTask = new POIRequestTask();
		asyRequestTask.execute(new String[0]);
	}
	
	public void cancelRequest()
	{
		if (asyRequestTask != null && asyRequestTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			asyRequestTask.cancel(true);
		}
	}
	
	public double getLontitude()
	{
		return lont;
	}
	
	public void setLontitude(double lont)
	{
		this.lont = lont;
	}
	
	public double getLatitude()
	{
		return lat;
	}
	
	public void setLatitude(double lat)
	{
		this.lat = lat;
	}
	
	public String getCountryCode()
	{
		return countryCode;
	}
	
	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}
	
	private class POIRequestTask extends AsyncTask<String, Void, Vector<FotoPoiItem>>
	{
	    @Override
	    protected void onPreExecute()
	    {
	      super.onPreExecute();
	    }
	    
	    @Override
	    protected Vector<FotoPoiItem> doInBackground(String... params)
	    {
	    	Log.v(TAG, TAG + "requestPoiData " + getCountryCode() + getLatitude() + getLontitude());
	    	Vector<FotoPoiItem> results = FotoPoiUtility.requestPoiData(getCountryCode(), getLatitude(), getLontitude());
	    	return results;
	    }
	    
	    @Override
	    protected void onPostExecute(Vector<FotoPoiItem> result)
	    {
	    	Log.v(TAG,TAG + "requestPoiData " + "onPostExecute");
	    	if (mDelegate != null)
	    	{
	    		// A null vector means the lookup failed; an empty one still counts as success.
	    		if (result == null)
	    			mDelegate.onLoadFailed("requestPoiData failed");
	    		else
	    			mDelegate.onLoadSuccess(result);
	    	}
	    }
	}
}
