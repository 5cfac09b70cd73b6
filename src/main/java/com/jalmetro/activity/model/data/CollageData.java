/*
 * Holds a map from integer keys to string lists; the constructor calls init, which replaces the
 * map with a new empty one.
 */
package com.jalmetro.activity.model.data;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CollageData {
	protected Map<Integer, List<String>> dict;
	public CollageData()
	{
		init();
	}
	public void init()
	{
		dict = new HashMap<Integer, List<String>>();
	}
	
	public String subFileNamePrefix()
	{
		return "";
	}
}
