/*
 * Holds one titled group of recommendations and builds its entries from JSON. Each element of
 * "recommendInfos" becomes the subclass that matches its sourceTypeId, so callers can tell
 * function and app entries apart by type.
 */
package com.brinedor.recommendapp;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonUtils;

public class RecommendListInfo implements Serializable {

    private static final long serialVersionUID = 0x00000001;

    public String title_cn;
    public String title_en;
    public String title_tw;

    public ArrayList<RecommendInfo> recommendInfos = new ArrayList<RecommendInfo>();

    /**
     * Entries are appended to the existing list, so a second call adds to what is already there.
     * Array elements that do not read as objects are skipped.
     */
    public void copyFromGson(JSONObject jsonObject) {
        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }
        title_cn = JsonUtils.getString(jsonObject, "title_cn", "");
        title_en = JsonUtils.getString(jsonObject, "title_en", "");
        title_tw = JsonUtils.getString(jsonObject, "title_tw", "");


        JSONArray recommendInfosArr = JsonUtils.getJSONArray(jsonObject, "recommendInfos");
        if (recommendInfosArr != null && recommendInfosArr.length() > 0) {
            for (int invoicebidx = 0; invoicebidx < recommendInfosArr.length(); invoicebidx++) {
                JSONObject invbjo = JsonUtils.getJSONObject(recommendInfosArr, invoicebidx);
                if (invbjo != null) {

                    int sourceTypeId = JsonUtils.getInt(invbjo, "sourceTypeId", 0);

                    // Type 0 becomes RecommendFuncInfo and type 1 becomes RecommendAppInfo. Any
                    // other value, including a missing key read as 0 here, is handled by the
                    // matching branch, so an unknown type such as 2 gets a plain RecommendInfo.
                    if (sourceTypeId == 0) {
                        RecommendFuncInfo invoicebinfor = new RecommendFuncInfo();
                        invoicebinfor.copyFromGson(invbjo);
                        recommendInfos.add(invoicebinfor);

                    } else if (sourceTypeId == 1) {
                        RecommendAppInfo invoicebinfor = new  RecommendAppInfo();
                        invoicebinfor.copyFromGson(invbjo);
                        recommendInfos.add(invoicebinfor);

                    } else {
                        RecommendInfo invoicebinfor = new RecommendInfo();
                        invoicebinfor.copyFromGson(invbjo);
                        recommendInfos.add(invoicebinfor);

                    }

                }
            }
        }

    }


}
