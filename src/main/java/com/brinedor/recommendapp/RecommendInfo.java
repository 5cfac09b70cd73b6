/*
 * Base recommendation entry: a source type, resource id, icon size and URL, banner text in three
 * languages, a target link, tracking URL lists, a like count, a version and source flags.
 * copyFromGson fills these from a JSON object, and the two subclasses extend it after calling it
 * first.
 */
package com.brinedor.recommendapp;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class RecommendInfo implements Serializable {

    /**
     * Each recommendation class carries its own serialVersionUID (1 to 4 across the list, base and
     * subclasses).
     */
    private static final long serialVersionUID = 0x00000002;

    //0:功能池  1.应用池
    public int sourceTypeId;

    //资源id
    public int resId;

    //标识出图片大小(不带单位)
    public int imageW = 1;
    public int imageH = 1;


    //图片连接
    public String sourceiconUrl;

    //banner描述
    public String sourceText_CN;
    public String sourceText_EN;
    public String sourceText_TW;

    //跳转链接
    public String adUrl;
    //显示次数统计连接
    public ArrayList<Object> showPostUrls = new ArrayList<Object>();
    //点击事件统计连接
    public ArrayList<Object> clickPostUrls = new ArrayList<Object>();

    public boolean needPostShow = false;
    //喜欢点击次数
    public int likecount;
    //喜欢点击统计连接
    public ArrayList<String> likeClickPostUrls = new ArrayList<>();

    public String version = "";

    //标记来源   true:本地配置   false:服务器更新列表
    public boolean isLocal   = true;

    public boolean isSaveSoruce = false;


    public RecommendInfo() {
    }

    public RecommendInfo(int resId, int sourceTypeId) {
        this.resId = resId;
        this.sourceTypeId = sourceTypeId;
    }

    /**
     * A null or empty object returns early and leaves every field at its initial value. Otherwise
     * missing keys fall back to -1 for resId, "1.0" for version, false for isLocal, empty strings,
     * and 0 for the other ints.
     */
    protected void copyFromGson(JSONObject jsonObject) {

        if (jsonObject == null || jsonObject.length() <= 0) {
            return;
        }

        resId = JsonUtils.getInt(jsonObject, "resId", -1);

        sourceTypeId = JsonUtils.getInt(jsonObject, "sourceTypeId", 0);


        imageW = JsonUtils.getInt(jsonObject, "imageW", 0);
        imageH = JsonUtils.getInt(jsonObject, "imageH", 0);

        sourceiconUrl = JsonUtils.getString(jsonObject, "sourceiconUrl", "");

        sourceText_CN = JsonUtils.getString(jsonObject, "sourceText_CN", "");
        sourceText_EN = JsonUtils.getString(jsonObject, "sourceText_EN","");
        sourceText_TW = JsonUtils.getString(jsonObject, "sourceText_TW","");

        adUrl = JsonUtils.getString(jsonObject, "adUrl","");

        showPostUrls = JsonUtils.getObjectList(jsonObject, "showPostUrls");

        clickPostUrls = JsonUtils.getObjectList(jsonObject, "clickPostUrls");

        needPostShow = JsonUtils.getBoolean(jsonObject, "", false);

        likecount =   JsonUtils.getInt(jsonObject,"likecount",0);

        likeClickPostUrls = JsonUtils.getStringList(jsonObject,"likeClickPostUrls");
        version=JsonUtils.getString(jsonObject,"version","1.0");
        isLocal= JsonUtils.getBoolean(jsonObject, "isLocal", false);

        isSaveSoruce = JsonUtils.getBoolean(jsonObject, "isSaveSoruce", false);

    }
}
