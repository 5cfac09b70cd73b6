/*
 * Holds one sticker pack: its type and list ids, its names in three locales, an icon, the sticker
 * entries, an optional zip, recommended list ids, scenes and styles. getDisplayName chooses the
 * name for the device's Chinese variant and falls back to English. There are two ways to copy a
 * pack. The copy constructor puts the same sticker entries into a new list. clone gives the copy
 * clones of each entry.
 */
package com.calmedex.model.res.collage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil;

public class TTieZhiListInfo implements Cloneable {
    /**
     * Calls toString on every name and the icon, so a null in any of them throws
     * NullPointerException, as does a null listArray. The copy shares its entries with info.
     * recommendListIds, scenesList and styleList are not copied and stay null.
     */
    public TTieZhiListInfo(TTieZhiListInfo info) {
        typeId = info.typeId;
        listNameEN = info.listNameEN.toString();
        listNameCN = info.listNameCN.toString();
        listNameZH = info.listNameZH.toString();
        listIcon = info.listIcon.toString();
        listId = info.listId;
        listArray = new ArrayList<TTieZhiInfo>(info.listArray);
        zipUrl = info.zipUrl;
    }

    public TTieZhiListInfo() {
    }

    public int typeId;
    public String listNameEN;
    public String listNameCN;
    public String listNameZH;
    public String listIcon;
    public int listId;
    public List<TTieZhiInfo> listArray;
    /** The zip of a server pack (TieZhiResourceManager.downloadTieZhiList), null for a shipped one. */
    public String zipUrl;
    public List<Integer> recommendListIds;

    public List<TiezhiScene> scenesList;

    public List<Tiezhistyle> styleList;

    /**贴纸主题**/
    public enum TiezhiScene{
        Party(201),//聚会
        Travel(202),//旅游
        Selfie(203),//自拍
        Food(204),//美食
        Pets(205),//宠物
        Plants(206),//植物
        Festival(207),//节日
        Weather(208),//天气
        Sport(209),//运动
        /**
         * Scene ids run from 201 to 209, with 200 meaning none; style ids run from 101 to 107,
         * with 100 meaning none.
         */
        NotScene(200);//没有

        private int id;

        TiezhiScene(int id){
            this.id = id;
        }
    }

    /**贴纸风格**/
    public enum Tiezhistyle{
        Lovely(101),//可爱
        Fashion(102),//潮流
        Retro(103),//复古
        Funny(104),//搞笑
        SmallFresh(105),//小清新
        Animation(106),//卡通
        Realism(107),//写实
        NotStyle(100);//没有

        private int id;

        Tiezhistyle(int id){
            this.id = id;
        }

    }

    /**
     * 获取显示名字
     */
    public String getDisplayName() {
        // Simplified Chinese is checked before Traditional Chinese; any other locale gets the
        // English name, even when that name is null.
        if (DensityUtil.isSimplifiedChinese()) {
            return listNameCN;
        } else if (DensityUtil.isTraditionalChinese()) {
            return listNameZH;
        }
        return listNameEN;
    }

    @Override
    public Object clone() {
        TTieZhiListInfo o = null;
        try {
            o = (TTieZhiListInfo) super.clone();
            List<TTieZhiInfo> listArrayTemp = new ArrayList<TTieZhiInfo>();
            if (listArray != null) {
                for (int i = 0; i < listArray.size(); i++) {
                    listArrayTemp.add((TTieZhiInfo) listArray.get(i).clone());
                }
            }
            o.listArray = listArrayTemp;
        } catch (CloneNotSupportedException e) {
            System.out.println(e.toString());
        }
        return o;
    }
}
