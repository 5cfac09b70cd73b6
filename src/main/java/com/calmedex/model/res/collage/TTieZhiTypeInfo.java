/*
 * Groups sticker packs under one type, with names in three locales and an icon id. clone gives a
 * copy whose pack list holds a clone of each pack.
 */
package com.calmedex.model.res.collage;

import java.util.ArrayList;
import java.util.List;

public class TTieZhiTypeInfo implements Cloneable {
    public int typeId;
    public String typeNameEN;
    public String typeNameCN;
    public String typeNameZH;
    public int typeIconId;
    public List<TTieZhiListInfo> typeArray;

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (TTieZhiTypeInfo) super.clone();
            List<TTieZhiListInfo> typeArrayTemp = new ArrayList<TTieZhiListInfo>();
            if (typeArray != null) {
                for (int i = 0; i < typeArray.size(); i++) {
                    TTieZhiListInfo info = (TTieZhiListInfo) typeArray.get(i).clone();
                    if (info != null) {
                        typeArrayTemp.add(info);
                    }
                }
            }
            ((TTieZhiTypeInfo) o).typeArray = typeArrayTemp;
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }
}
