/*
 * Plain data holder for one saved album: id, icon asset path, name, local path, creation time, a
 * related TAblumInfo, two URL strings and a list of image file names, plus a UI selection flag. It
 * has no logic of its own. The list adapter reads the icon and the selection flag to draw grid
 * cells. The list activity sets and clears the flag while the user picks albums to delete.
 */
package com.obrora.ablum;

import java.util.Date;
import java.util.List;

public class TMyAblumInfo {
	
	/**
	 * The flag sits on the shared album object rather than on a view, so it survives row recycling
	 * and both the adapter and the activity see the same value.
	 */
	private boolean isSelected;	/// cell 的选中状态
	
	private int ablumId;	/// 影集的id
	
	private String ablumIcon;/// 影集的图标地址
	
	private String ablumName;/// 影集名称
	
	private String ablumPath;/// 影集的拼图完成后的本地路径
	
	private Date createDate;/// 影集的创建时间
	
	private TAblumInfo ablumInfo;
	
	private String url;
	
	private String url_cn;

	private List<String> imageFileNames;	//存储 myablum 图片路径
	
	public boolean getIsSelected(){
		return this.isSelected;
	}
	public void setIsSelected(boolean selected) {
		this.isSelected = selected;
	}
	
	public int getAblumId() {
		return ablumId;
	}

	public void setAblumId(int ablumId) {
		this.ablumId = ablumId;
	}

	public String getAblumIcon() {
		return ablumIcon;
	}

	public void setAblumIcon(String ablumIcon) {
		this.ablumIcon = ablumIcon;
	}

	public String getAblumName() {
		return ablumName;
	}

	public void setAblumName(String ablumName) {
		this.ablumName = ablumName;
	}

	public String getAblumPath() {
		return ablumPath;
	}

	public void setAblumPath(String ablumPath) {
		this.ablumPath = ablumPath;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public TAblumInfo getAblumInfo() {
		return ablumInfo;
	}

	public void setAblumInfo(TAblumInfo ablumInfo) {
		this.ablumInfo = ablumInfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl_cn() {
		return url_cn;
	}

	public void setUrl_cn(String url_cn) {
		this.url_cn = url_cn;
	}
	public List<String> getImageFileNames() {
		return imageFileNames;
	}

	public void setImageFileNames(List<String> imageFileNames) {
		this.imageFileNames = imageFileNames;
	}
}
