/*
 * Groups named free-frame compose layouts, with an optional rotation flag.
 */
package com.calmedex.model.res;

import java.util.ArrayList;

public class TPhotoFreeFrameLayoutInfo extends TResInfo {
	public ArrayList<TPhotoFreeComposeLayoutInfo> layoutInfoes;
	public String name;
	public Boolean disableRotate;

	/**
	 * layoutInfoes has no initializer, so it must be assigned before this is called.
	 */
	public void addLayoutInfo(TPhotoFreeComposeLayoutInfo layoutInfo) {
		layoutInfoes.add(layoutInfo);
	}
}
