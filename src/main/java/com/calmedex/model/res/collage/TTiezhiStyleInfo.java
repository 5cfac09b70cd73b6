/*
 * Pairs a style title with its numeric id.
 */
package com.calmedex.model.res.collage;

public class TTiezhiStyleInfo {
    public TTiezhiStyleInfo(String title, int id){
        this.title = title;
        this.id = id;
    }

    public String title;//标题
    public int id;//id
}
