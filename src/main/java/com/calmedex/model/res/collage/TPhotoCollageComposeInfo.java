/*
 * Holds one collage layout, read and written through plain getters and setters; getAspectRatio is
 * its only derived value. The setters keep the caller's list references and the getters return
 * those same lists, so editing a returned list edits this layout.
 */
package com.calmedex.model.res.collage;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.List;

/**
 * One collage layout (filled by CollageLayoutManager from its JSON asset): photo frames, the
 * track and vector points of each cell, and the default corner, edge and space.
 */
public class TPhotoCollageComposeInfo {
	private String name;
	private String icon;
	/**
	 * Stored as given; nothing here checks it against the sizes of the three lists.
	 */
	private int imageCount;
	private int roundRadius;
	private int defaultEdge;
	private int defaultSpace;
	/**
	 * May stay null, in which case getAspectRatio reports 1.
	 */
	private Info_Ratio infoRatio;
	private List<Rect> photoFrameArray;
	/**
	 * Holds integer points, while vectorPointsArray holds float ones; each field is a list of
	 * point lists.
	 */
	private List<List<Point>> trackPointsArray;
	private List<List<PointF>> vectorPointsArray;

	/**
	 * The ratio of the layout's Info_Ratio; 1 when it has none.
	 */
	public float getAspectRatio() {
		// Example: if setInfoRatio was never called, infoRatio is null and this returns 1f instead
		// of throwing; otherwise the value comes straight from Info_Ratio.getRatio.
		return infoRatio == null ? 1f : infoRatio.getRatio();
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public int getImageCount() { return imageCount; }
	public void setImageCount(int imageCount) { this.imageCount = imageCount; }
	public int getRoundRadius() { return roundRadius; }
	public void setRoundRadius(int roundRadius) { this.roundRadius = roundRadius; }
	public int getDefaultEdge() { return defaultEdge; }
	public void setDefaultEdge(int defaultEdge) { this.defaultEdge = defaultEdge; }
	public int getDefaultSpace() { return defaultSpace; }
	public void setDefaultSpace(int defaultSpace) { this.defaultSpace = defaultSpace; }
	public Info_Ratio getInfoRatio() { return infoRatio; }
	public void setInfoRatio(Info_Ratio infoRatio) { this.infoRatio = infoRatio; }
	public List<Rect> getPhotoFrameArray() { return photoFrameArray; }
	public void setPhotoFrameArray(List<Rect> photoFrameArray) { this.photoFrameArray = photoFrameArray; }
	public List<List<Point>> getTrackPointsArray() { return trackPointsArray; }
	public void setTrackPointsArray(List<List<Point>> trackPointsArray) { this.trackPointsArray = trackPointsArray; }
	public List<List<PointF>> getVectorPointsArray() { return vectorPointsArray; }
	public void setVectorPointsArray(List<List<PointF>> vectorPointsArray) { this.vectorPointsArray = vectorPointsArray; }
}
