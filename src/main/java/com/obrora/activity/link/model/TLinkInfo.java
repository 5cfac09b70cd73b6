package com.obrora.activity.link.model;

/**
 * One block of a link (strip) template: the view it is drawn with (its nib name) and how many
 * photos it holds.
 */
public class TLinkInfo {
	public String xibName = "";
	public int imgCount = 0;

	/** The compose fragment adds copies, so the template's own blocks stay as they were read. */
	public TLinkInfo copy() {
		TLinkInfo info = new TLinkInfo();
		info.xibName = xibName;
		info.imgCount = imgCount;
		return info;
	}
}
