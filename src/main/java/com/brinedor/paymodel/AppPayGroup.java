/*
 * A plain data holder read and written directly through its public fields. cloneWithGroup
 * overwrites every field of this group from another one.
 */
package com.brinedor.paymodel;

import java.util.ArrayList;

/**
 * A purchasable group (filter pack, ad removal, all-buy ...) with its store SKU, texts, images
 * and filters.
 */
public class AppPayGroup {
    /**
     * Starts as an empty string rather than null; SKU lookups compare it with equals.
     */
    public String skuId = "";
    public int groupId;
    public String groupName;
    public String groupName_cn;
    public String groupName_tw;
    public String description;
    public String description_cn;
    public String description_tw;
    public String bigIcon;
    public String smallIcon;
    public String dialogimage;
    public String groupZipUrl;
    public String flurryContent;
    public String hasPurchasedToastStr;
    public String pricedialogContent;
    public int minVer;
    public boolean needBuy;
    public boolean needRate;
    public boolean isNew;
    public AppPayType filterType;
    /**
     * Non-null for a new group, but cloneWithGroup sets it to null when the other group's list is
     * null.
     */
    public ArrayList<AppPayItemInfo> filterInfos = new ArrayList<AppPayItemInfo>();

    /**
     * Copies every field of the other group; the filter list is copied, not shared.
     */
    public void cloneWithGroup(AppPayGroup other) {
        skuId = other.skuId;
        groupId = other.groupId;
        groupName = other.groupName;
        groupName_cn = other.groupName_cn;
        groupName_tw = other.groupName_tw;
        description = other.description;
        description_cn = other.description_cn;
        description_tw = other.description_tw;
        bigIcon = other.bigIcon;
        smallIcon = other.smallIcon;
        dialogimage = other.dialogimage;
        groupZipUrl = other.groupZipUrl;
        flurryContent = other.flurryContent;
        hasPurchasedToastStr = other.hasPurchasedToastStr;
        pricedialogContent = other.pricedialogContent;
        minVer = other.minVer;
        needBuy = other.needBuy;
        needRate = other.needRate;
        isNew = other.isNew;
        filterType = other.filterType;
        // The new list holds the same AppPayItemInfo objects: adding or removing items affects one
        // group only, but editing an item shows in both.
        filterInfos = other.filterInfos == null ? null : new ArrayList<AppPayItemInfo>(other.filterInfos);
    }
}
