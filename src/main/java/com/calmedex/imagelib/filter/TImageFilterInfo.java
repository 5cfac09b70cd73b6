package com.calmedex.imagelib.filter;

import com.calmedex.model.res.TResInfo;

/**
 * One filter of the filter library: its name (the key), icon drawable, shown/hidden state and
 * default opacity.
 */
public class TImageFilterInfo extends TResInfo {
    public String filterName;
    /** An R.drawable id. */
    public int iconUrl;
    public Boolean isHide;
    public boolean isRemovable;
    public boolean isAvalable;
    public float opacity;
}
