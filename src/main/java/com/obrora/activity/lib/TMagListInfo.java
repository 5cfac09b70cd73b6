package com.obrora.activity.lib;

import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.List;

/**
 * One online material group: its names per language, icon, whether it shows expanded (a strip of
 * its templates) or as a single row, and its templates.
 */
public class TMagListInfo {
    public int listId;
    public String listNameCN;
    public String listNameZH;
    public String listNameEN;
    public String listIcon;
    public boolean isExpand;
    public int magsCount;
    public List<TPhotoComposeInfo> magsArray;
}
