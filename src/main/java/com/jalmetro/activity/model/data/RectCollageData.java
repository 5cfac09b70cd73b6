/*
 * Fills the inherited dict during init with one collage info list for each key from 2 through 12,
 * taking each list from Rect2Infos through Rect12Infos to match the key. It also gives "Rect" as
 * the sub-file-name prefix.
 */
package com.jalmetro.activity.model.data;

import java.util.ArrayList;

public class RectCollageData extends CollageData {

	@Override
	public void init() {
		// The parent's init runs first, so the eleven puts below come after anything it does to
		// dict.
		super.init();
		
		// key and info are reused for every pair; for example, key 5 is paired with
		// Rect5Infos.getCollageInfos().
		int key = 2;
		ArrayList<String> info = Rect2Infos.getCollageInfos();
		dict.put(key, info);
		
		   key = 3;
		   info = Rect3Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 4;
		   info = Rect4Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 5;
		   info = Rect5Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 6;
		   info = Rect6Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 7;
		   info = Rect7Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 8;
		   info = Rect8Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 9;
		   info = Rect9Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 10;
		   info = Rect10Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 11;
		   info = Rect11Infos.getCollageInfos();
		dict.put(key, info);
		
		  key = 12;
		   info = Rect12Infos.getCollageInfos();
		dict.put(key, info);
	}
	
	@Override
	public String subFileNamePrefix(){
		return "Rect";
	}
}
