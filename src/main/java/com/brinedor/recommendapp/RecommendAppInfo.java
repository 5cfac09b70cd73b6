/*
 * Recommendation entry for another app: it adds a scheme link and an optional dialog with an image
 * and text in three languages to the base fields.
 */
package com.brinedor.recommendapp;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.JsonUtils;

public class RecommendAppInfo extends RecommendInfo implements Serializable {

    private static final long serialVersionUID = 0x00000003;


    //应用跳转链接
    public String schemeUrl;

    //是否需要显示弹框提示
    public boolean needDlg ;

    public String dlgImageurl;//弹框图

    public String  dlgText_tw;//弹框文字
    public String  dlgText_cn;
    public String  dlgText_en;


    /**
     * Parses the base fields first. Keys missing from the JSON leave the strings empty and needDlg
     * false.
     */
    @Override
    protected void copyFromGson(JSONObject jsonObject) {
        super.copyFromGson(jsonObject);

        schemeUrl = JsonUtils.getString(jsonObject, "schemeUrl", "");
        needDlg   = JsonUtils.getBoolean(jsonObject, "needDlg", false);
        dlgImageurl = JsonUtils.getString(jsonObject, "dlgImageurl", "");
        dlgText_tw  = JsonUtils.getString(jsonObject, "dlgText_tw", "");
        dlgText_cn  = JsonUtils.getString(jsonObject, "dlgText_cn", "");
        dlgText_en  = JsonUtils.getString(jsonObject, "dlgText_en", "");
    }
}
