/*
 * Recommendation entry for an in-app function: it adds the function type, source and filter-group
 * ids, photo count, open mode, detail-page image, button and text, and a downloadable resource URL
 * and id to the base RecommendInfo fields.
 */
package com.brinedor.recommendapp;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class RecommendFuncInfo extends RecommendInfo implements Serializable {

    private static final long serialVersionUID = 0x00000004;

    public int functype ;

    public String sourceId ;

    //选图数量
    public int imageCount;

    //滤镜分组id
    public String gruopId;

    //打开方式
    public int funcOpenType;

    //显示详细页面连接
    public String showPageImage ;

    //显示详细页面下载按钮
    public String showPageBtnImage ;

    //底部文本
    public String showPageText_tw ;
    public String showPageText_cn ;
    public String showPageText_en ;


    public String obroRaResUrl;
    public int    obroRaResId;


    /**
     * Runs the base parse first, then reads its own keys. Missing ints become 0 and missing
     * strings become empty.
     */
    @Override
    protected void copyFromGson(JSONObject jsonObject) {
        super.copyFromGson(jsonObject);

        functype = JsonUtils.getInt(jsonObject, "functype", 0);

        sourceId = JsonUtils.getString(jsonObject,"sourceId", "");
        // The JSON key differs from the field: imageCount is read from "obroRaSelectPicCount".
        imageCount = JsonUtils.getInt(jsonObject, "obroRaSelectPicCount", 0);
        funcOpenType = JsonUtils.getInt(jsonObject, "funcOpenType",0);

        showPageImage = JsonUtils.getString(jsonObject, "showPageImage","");
        showPageBtnImage = JsonUtils.getString(jsonObject,"showPageBtnImage","");

        showPageText_tw =  JsonUtils.getString(jsonObject, "showPageText_tw","");
        showPageText_cn =  JsonUtils.getString(jsonObject, "showPageText_cn", "");
        showPageText_en =  JsonUtils.getString(jsonObject, "showPageText_en","");

        obroRaResUrl = JsonUtils.getString(jsonObject,"obroRaResUrl", "");
        obroRaResId =  JsonUtils.getInt(jsonObject, "obroRaResId",0);
        // The JSON key differs here too: gruopId is read from "filterGroupId".
        gruopId = JsonUtils.getString(jsonObject, "filterGroupId", "");

    }
}
