/*
 * Picks one layout entry for a size type and slot count, then returns it split into its
 * comma-separated codes. The map it reads comes from the rect collage for RECT_SIZE_TYPE and from
 * the square collage otherwise. Each list is shuffled once, and after that a remembered index
 * steps forward, back or stays put. One shared instance is reached through instance(), and its two
 * log maps keep the shuffle flags and positions between calls.
 */
package com.jalmetro.activity.model.data;

import android.util.Log;

import com.jalmetro.activity.model.enums.CollageSizeType;
import com.jalmetro.activity.model.enums.RANDOM_DIRECTION;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollageDataManager {
	private static final String TAG = "CollageDataManager" ;
	
	private static CollageDataManager instance = null;
	CollageData rectCollage;
	CollageData squareCollage;
	Map<String, Integer> randomLogDict =null;
	Map<String, Boolean> shuffleLogDict = null;
	
	public CollageDataManager()
	{
		rectCollage = new RectCollageData();
		squareCollage = new SquareCollageData();
		randomLogDict = new HashMap<String, Integer>();
		shuffleLogDict = new HashMap<String, Boolean>();
	}
	
	/**
	 * Double-checked creation: the lock is taken only while no instance exists, and the inner null
	 * check stops a second thread that waited on the lock from creating another instance.
	 */
	public static CollageDataManager instance()
	{
		if (instance == null)
		{
			synchronized (CollageDataManager.class) {
				if (instance == null) {
					instance = new CollageDataManager();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Any other type, including null, gets the square map.
	 */
	private Map<Integer, List<String>> getDictByType(CollageSizeType type)
	{
		if (type == CollageSizeType.RECT_SIZE_TYPE)
		{
			return rectCollage.dict;
		}
		else
		{
			return squareCollage.dict;
		}
	}
	
	/**
	 * Only the positions are cleared and the shuffle flags stay, so the next call starts again at
	 * index 0 of the order that is already shuffled.
	 */
	public void clearLog()
	{
		randomLogDict.clear();
	}
	
	private boolean availableRandomBack(CollageSizeType type, int count)
	{
		boolean ret = true;
		String key = String.format("%d_%d", type, count);
		Integer currentRandomCount = randomLogDict.get(key);
		if (currentRandomCount == null) {
			currentRandomCount = 0;
		}
		
		if (currentRandomCount <= 1) {
			ret = false;
		}
		return ret;
	}
	
	private boolean availableRandomForward(CollageSizeType type, int count)
	{
		return true;
	}
	public ArrayList<String> randomCollage(CollageSizeType type, int count, RANDOM_DIRECTION randomDirection)
	{
		Map<Integer, List<String>> dict = getDictByType(type);
		Log.v(TAG, "CollageDataManager randomCollage count:" + count);
		// The map must hold a non-empty list for count, or the size or get calls below throw.
		List<String> randomArray = dict.get(count);
		int randomArrayCount = randomArray.size();
		Log.v(TAG, "CollageDataManager randomCollage randomArrayCount:" + randomArrayCount);
		// Both log maps use this key of ordinal and count, so ordinal 1 with count 4 gives "1_4".
		String key = String.format("%d_%d", type.ordinal(), count);
		Log.v(TAG, "CollageDataManager randomCollage key:" + key);
		Boolean isShuffled = shuffleLogDict.get(key);
		if (isShuffled == null || !isShuffled) {
			isShuffled = false;
		}
		
		// The shuffle reorders the list stored in the map in place, once per key, so later calls
		// walk one fixed random order.
		if (!isShuffled)
		{
			Collections.shuffle(randomArray);
			shuffleLogDict.put(key, true);
		}
		Integer startIndexObj = randomLogDict.get(key);
		
		
		if (startIndexObj == null) {
			startIndexObj = 0;
		}
		int startIndex = startIndexObj;
		// RANDOM_NO keeps the index, RANDOM_FORWARD adds one, and RANDOM_BACK or null subtracts
		// one.
		if (randomDirection == RANDOM_DIRECTION.RANDOM_NO)
		{
			
		}
		else
		{
			if (randomDirection != null && randomDirection == RANDOM_DIRECTION.RANDOM_FORWARD)
			{
				startIndex++;
			}
			else
			{
				startIndex--;
			}
		}
		
		// Both out-of-range cases reset to 0. With 3 entries and stored index 2, forward gives 3
		// and wraps to 0. Back from 0 gives -1 and also lands on 0, so going back never wraps to
		// the end.
		if (startIndex < 0)
		{
			startIndex = 0;
		}
		else if (startIndex >= randomArrayCount) 
		{
			startIndex = 0;
		}
		randomLogDict.put(key, startIndex);
		
		String collageInfo = randomArray.get(startIndex);
		Log.v(TAG,"CollageDataManager collageinfo string :" + collageInfo);
		// "c,g" yields the two codes "c" and "g".
		String[] splits = collageInfo.split(",");
		
		ArrayList<String> infosArrayList = new ArrayList<String> (splits.length);
		for (int i = 0; i < splits.length; i++)
		{
			String splitString = splits[i];
			infosArrayList.add(splitString);
		}
		
		return infosArrayList;
		
	}
}
