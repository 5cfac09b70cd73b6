package com.calmedex.ResourceOnlineLibrary.compose.manage;

import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;

public class ManageCellItem {
	public ArrayList<TResInfo> infos;

	/**
	 * Resources in this row; 0 while infos is unset.
	 */
	public int getMagCount() {
		return infos == null ? 0 : infos.size();
	}
}
