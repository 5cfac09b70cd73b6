package com.calmedex.imagelib.filter;

/**
 * The filter TImageFilterManager hands out by name, pointed at that filter's info.
 */
public class TImageFilter {

    private TImageFilterInfo mInfo;

    public TImageFilterInfo getmInfo() {
        return mInfo;
    }

    public void setmInfo(TImageFilterInfo mInfo) {
        this.mInfo = mInfo;
    }
}
