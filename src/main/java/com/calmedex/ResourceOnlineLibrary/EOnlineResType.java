package com.calmedex.ResourceOnlineLibrary;

/**
 * Kind of online resource list: magazine templates (mask infos) and comic mask grains.
 */
public enum EOnlineResType {
	MAG_MASK_INFO,
	MAG_COMIC_MASKGRAIN
}
