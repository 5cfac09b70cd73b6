package com.jalmetro.activity.model.data;

import java.util.ArrayList;

import unnamed.ChainPatternsE;

/**
 * The 7 entry rect layouts: the same list that unnamed.ChainPatternsE holds (seven letters filling
 * the 4 x 6 grid), as Rect4/5/6/12Infos are the same as ChainPatternsB/C/D/A.
 */
public class Rect7Infos {
	public static ArrayList<String> getCollageInfos()
	{
		return ChainPatternsE.getPatterns();
	}
}
