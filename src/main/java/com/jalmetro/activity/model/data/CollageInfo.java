/*
 * Serializable holder for a poster's theme, its element list and the element last operated on,
 * plus one scale factor shared by every instance.
 */
package com.jalmetro.activity.model.data;

import com.jalmetro.activity.model.enums.THEME_TYPE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollageInfo implements Serializable {
	private static final long serialVersionUID = 7925579659802621290L;
	
	/**
	 * Static, so one value is shared across all instances and is not written when an instance is
	 * serialized.
	 */
	public static float scale = 1.0f;	
	/*海报主题*/
	public THEME_TYPE themeType = THEME_TYPE.THEME_WEATHER_TYPE;
	/*海报元素数组*/
	public List<MetaInfo> metaArray = new ArrayList<MetaInfo>();
	/*上一次操作的元素*/
	public MetaInfo lastMetaInfo = new MetaInfo();
}
