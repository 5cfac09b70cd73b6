package com.brinedor.paymodel;

/**
 * One filter of a pay group, with its names per language and its icons.
 */
public class AppPayItemInfo {
    public int id;
    public String name;
    public String name_cn;
    public String name_tw;
    public String icon;
    public String smallIcon;
    /** The page colour of this filter in the group gallery ("#rrggbb"), or null. */
    public String mColor;
}
