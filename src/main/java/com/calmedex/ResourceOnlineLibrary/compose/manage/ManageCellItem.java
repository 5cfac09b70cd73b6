package com.calmedex.ResourceOnlineLibrary.compose.manage;

import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

public class ManageCellItem {
	public ArrayList<TResInfo> resInfos;

	/**
	 * Resources in this row; 0 while resInfos is unset.
	 */
	public int getMagCount() {
		return resInfos == null ? 0 : resInfos.size();
	}
}
