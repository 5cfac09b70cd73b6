package com.jalmetro.activity.model.data;

import com.jalmetro.activity.model.enums.THEME_TYPE;

/** A tile TileManager picks from: its icon in the assets, its info view (nib) name and its type. */
public class TileModel {
	public String icon;
	public String nibName;
	public THEME_TYPE themeType;
}
