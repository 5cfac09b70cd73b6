package com.jalmetro.activity.model.data;

import com.brinedor.poi.FotoPoiItem;

/** A row of the place pick list: its title, its detail line and the place it stands for. */
public class TSelectItem {
	private final String title;
	private final String detail;
	private FotoPoiItem data;

	public TSelectItem(String title, String detail) {
		this.title = title;
		this.detail = detail;
	}

	public void setData(FotoPoiItem data) {
		this.data = data;
	}

	public void setPoiItem(FotoPoiItem item) {
		setData(item);
	}

	/** The title. */
	public String a() {
		return title;
	}

	/** The detail line. */
	public String b() {
		return detail;
	}

	/** The place. */
	public Object c() {
		return data;
	}
}
