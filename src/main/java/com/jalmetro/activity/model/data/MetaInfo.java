/*
 * Serializable date and position record; unset latitude and longitude stay at -1000, outside their
 * valid ranges.
 */
package com.jalmetro.activity.model.data;

import java.io.Serializable;
import java.util.Date;

public class MetaInfo implements Serializable {
	private static final long serialVersionUID = -5990526471587605025L;
	public Date date = null;
	public double latitude = -1000;
	public double longitude = -1000;
	public double altitude = -10000;
}
