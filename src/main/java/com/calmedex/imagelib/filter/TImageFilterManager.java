/*
 * Keeps the registry of image filters: a name-to-info dictionary, a list of names in install
 * order, and named catalogs that group names for display. The constructor installs the built-in
 * black-and-white filters before filling the catalogs, because catalog filling keeps only names
 * already in the dictionary; small layouts get shorter catalogs. Visibility is a per-filter isHide
 * flag. Each catalog has an "all" variant that keeps hidden names and a plain variant that drops
 * them, and updateFilters prunes the plain ones again later. Downloads go through a
 * FilterDownloader that reports back to this manager.
 */
package com.calmedex.imagelib.filter;

import android.content.Context;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.EResType;
import com.calmedex.model.res.TResInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.FilterDownloader;
import unnamed.FilterSelectionStore;
import unnamed.ResourceManagerBase;

public class TImageFilterManager extends ResourceManagerBase {
    /**
     * Catalog keys come in pairs. The plain key lists only visible filters, and the "all" key also
     * lists hidden ones; updateFilters skips exactly the two "all" keys.
     */
    public final static String kFilterCatalogeDefaultFilter = "default-filter";
    public final static String kFilterCatalogeComicFilter = "comic-filter";
    public final static String kFilterCatalogeComicAllFilter  ="comic-all-filter";
    public final static String kFilterCatalogeDefaultAllFilter = "default-all-filter";

    /**
     * Name-to-info lookup; every name-based query below reads only this map.
     */
    protected Map<String, TImageFilterInfo> mFilterDict = new HashMap<String, TImageFilterInfo>();
    /**
     * Maps a catalog name to an ordered list of filter names. The same list objects are handed out
     * by filterNamesByCatalogeName, so edits on either side show up in both.
     */
    protected Map<String, List<String>> _imageFilterCataloge = new HashMap<String, List<String>>();
    /**
     * Names in install order: installFilter appends, and insertFirstFilter inserts at position 1.
     */
    protected List<String> mKeyOderArray = new ArrayList<String>();

    private TImageProcessingDelegate mDelegate;
    private ArrayList<TImageFilterInfo> arrayFilters = new ArrayList<TImageFilterInfo>();

    protected FilterDownloader _network;

    /**
     * A single filter object that every filterWithName call reuses.
     */
    private TImageFilter mFilter;

    public TImageFilterManager() {
        mFilter = new TImageFilter();
        // Order matters here: the dictionary must be filled before the catalogs, since the
        // preinstall methods skip any name isExistFilter can't find, which would leave the
        // catalogs empty.
        installAllFilters();

        if(ObroRaApplication.isSmallLayout(ObroRaApplication.appContext)){
            addSmallLayoutPreinstallFilter();
        }else{
            addPreinstallFilter();
        }

        _network = new FilterDownloader();
        // Registering this manager as callback is how download results reach it.
        _network.setCallback(this);
    }

    @Override
    public void update() {
        // Hands the downloader a new list holding every installed info object as a plain Object.
        // The list is a fresh snapshot, but the info objects in it are the ones the dictionary
        // holds. Without a downloader it returns without doing anything.
        if (_network == null)
            return;
        ArrayList<Object> filterImpl = new ArrayList<Object>(mFilterDict.size());
        for (TImageFilterInfo pack : mFilterDict.values()) {
            filterImpl.add(pack);
        }
        _network.downloadFilters(filterImpl);
    }

    @Override
    public void downloadRes(TResInfo res) {
        if (_network != null)
            _network.downloadFilter(res);
    }

    public Map<String, TImageFilterInfo> getmFilterDict() {
        return mFilterDict;
    }

    /**
     * Replaces the map that every lookup reads; the order list and catalogs are not rebuilt from
     * it.
     */
    public void setmFilterDict(Map<String, TImageFilterInfo> mFilterDict) {
        this.mFilterDict = mFilterDict;
    }

    public TImageFilter getmFilter() {
        return mFilter;
    }

    public List<String> getmKeyOderArray() {
        return mKeyOderArray;
    }

    public TImageProcessingDelegate getmDelegate() {
        return mDelegate;
    }

    public void setmDelegate(TImageProcessingDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    public TImageFilter filterWithName(String filterName){
        // Loads the named info into the shared mFilter and returns that same object, so each call
        // reconfigures what earlier callers hold. An unknown name returns null and leaves mFilter
        // as it was.
        if (this.mFilterDict.get(filterName)!=null) {
            mFilter.setmInfo(this.mFilterDict.get(filterName));
            return mFilter;
        } else {
            return null;
        }
    }

    public void installFilter(TImageFilterInfo filter)
    {
        // Installing a name that already exists replaces its dictionary entry but lists the name a
        // second time in the order list.
        this.mFilterDict.put(filter.filterName, filter);
        this.mKeyOderArray.add(filter.filterName);
    }
    public void insertFirstFilter(TImageFilterInfo filter) {

        this.mFilterDict.put(filter.filterName, filter);
        // Position 1 puts the filter right after the first entry, which is origin once the
        // built-ins are installed. List.add(1, ...) throws IndexOutOfBoundsException if the order
        // list is empty.
        this.mKeyOderArray.add(1,filter.filterName);
    }

    public TImageFilterInfo getFilterByName(String filterName) {

        if (filterName == null)
            return null;
        if (this.mFilterDict.get(filterName) != null)
            return this.mFilterDict.get(filterName);
        else
            return null;
    }

    public void removeFilter(String filterName) {
        if (filterName == null)
            return ;
        // Removes the name from both the dictionary and the order list. List.remove(Object) drops
        // only the first occurrence, so a name installed twice stays listed once. Catalog lists
        // are not touched.
        if (this.mFilterDict.get(filterName) != null) {
            this.mFilterDict.remove(filterName);
            this.mKeyOderArray.remove(filterName);
        }

    }

    public void hideFilter(String filterName,Boolean isHide) {
        if (filterName == null)
            return ;
        // A null isHide may be stored here, and isHiddenFilter later treats it as visible.
        // Changing the flag does not move names between catalogs until updateFilters runs or the
        // catalogs are rebuilt.
        TImageFilterInfo filterInfo = this.mFilterDict.get(filterName);
        if (filterInfo != null) {
            filterInfo.isHide = isHide;
        }
    }
    public boolean isHiddenFilter(String filterName) {
        // Null and unknown names count as hidden, which keeps them out of plain catalogs. A null
        // flag is written back as false, so this query can change state.
        if (filterName == null) {
            return true;
        }
        TImageFilterInfo filterInfo = this.mFilterDict.get(filterName);
        if (filterInfo != null) {
            if (filterInfo.isHide == null) {
                filterInfo.isHide = false;
                return false;
            } else {
                return filterInfo.isHide;
            }
        } else {
            return true;
        }
    }
    public boolean isFilterRemovable(String filterName) {
        // Unknown names, including null, are reported as not removable.
        TImageFilterInfo filterInfo = this.mFilterDict.get(filterName);
        if (filterInfo != null)
            return filterInfo.isRemovable;
        else
            return false;
    }

    public boolean isExistFilter(String filterName) {
        // True only if the dictionary holds a non-null entry for the name.
        if (this.mFilterDict.get(filterName) != null)
            return true;
        else
            return false;
    }
    public void removeFilterWithName(String filterName) {
        // Same effect as removeFilter; a null name just finds no entry, and the contains check
        // only skips a remove that would find nothing.
        if (this.mFilterDict.get(filterName) != null) {
            this.mFilterDict.remove(filterName);
            if (this.mKeyOderArray.contains(filterName))
                this.mKeyOderArray.remove(filterName);
        }
    }


    /**
     * @param catalogeName 分类类型
     * @param filterName   名称
     */
    public void addToCataloge(String catalogeName,String filterName) {
        // Creates the catalog map and each catalog list on first use. Names are appended in call
        // order with no duplicate check.
        if ( _imageFilterCataloge == null)
            _imageFilterCataloge = new HashMap<String, List<String>>();
        List<String> arrayOfClass = _imageFilterCataloge.get(catalogeName);
        if (arrayOfClass == null) {
            arrayOfClass = new ArrayList<String>();
           _imageFilterCataloge.put(catalogeName, arrayOfClass);
        }
        arrayOfClass.add(filterName);
    }

    public List<String> filterNamesByCatalogeName(String catalogeName) {
        // Returns the live list, or null for a catalog that was never created.
        return _imageFilterCataloge.get(catalogeName);
    }

    /**
     * Small-layout catalogs: the default pair gets only origin and bw, and the comic pair gets
     * eight names. Every existing name goes into the "all" catalog, and into the plain one too
     * only if not hidden. Example: if bw_bright's stored hide flag is true, it lands in
     * comic-all-filter but not in comic-filter.
     */
    public void addSmallLayoutPreinstallFilter(){

        Context context=ObroRaApplication.appContext;

        List<String> defaultFilterNames ;
        List<String> comicFilterNames ;

        {
            // 35 is only the list's starting capacity.
            defaultFilterNames = new ArrayList<String>(35);

            defaultFilterNames.add(context.getResources().getString(R.string.origin));
            defaultFilterNames.add(context.getResources().getString(R.string.bw));

            // Names are processed in list order, so each catalog keeps the order in which names
            // were added above.
            for (int i = 0; i < defaultFilterNames.size(); i++) {
                String key = defaultFilterNames.get(i);

                if (this.isExistFilter(key)) {
                    this.addToCataloge(kFilterCatalogeDefaultAllFilter,key);
                    if (!this.isHiddenFilter(key)) {
                        this.addToCataloge(kFilterCatalogeDefaultFilter, key);
                    }
                }
            }
        }

        {
            comicFilterNames = new ArrayList<String> (35);

            comicFilterNames.add (context.getResources().getString(R.string.origin));
            comicFilterNames.add (context.getResources().getString(R.string.bw_noraml));
            comicFilterNames.add (context.getResources().getString(R.string.bw_bright));
            comicFilterNames.add (context.getResources().getString(R.string.bw_exposed));
            comicFilterNames.add (context.getResources().getString(R.string.bw_smooth));
            comicFilterNames.add (context.getResources().getString(R.string.bw_grain));
            comicFilterNames.add (context.getResources().getString(R.string.bw_invert));
            comicFilterNames.add (context.getResources().getString(R.string.bw));

            for (int i = 0; i < comicFilterNames.size(); i++) {
                String key = comicFilterNames.get(i);
                if (this.isExistFilter(key)) {
                    this.addToCataloge(kFilterCatalogeComicAllFilter,key);
                    if (!this.isHiddenFilter(key))
                        this.addToCataloge(kFilterCatalogeComicFilter,key);
                }
            }
        }
    }
    /**
     * Full-size catalogs hold nine names each. The default pair starts with origin and bw, and the
     * comic pair starts with origin and ends with bw. The visibility rule matches the small-layout
     * version.
     */
    private void addPreinstallFilter() {
        Context context=ObroRaApplication.appContext;

        List<String> defaultFilterNames ;
        List<String> comicFilterNames ;

        {
            defaultFilterNames = new ArrayList<String>(35);

            defaultFilterNames.add(context.getResources().getString(R.string.origin));
            defaultFilterNames.add(context.getResources().getString(R.string.bw));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_noraml));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_cutout));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_bright));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_exposed));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_smooth));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_grain));
            defaultFilterNames.add(context.getResources().getString(R.string.bw_invert));
            for (int i = 0; i < defaultFilterNames.size(); i++) {
                String key = defaultFilterNames.get(i);

                if (this.isExistFilter(key)) {
                    this.addToCataloge(kFilterCatalogeDefaultAllFilter,key);
                    if (!this.isHiddenFilter(key)) {
                        this.addToCataloge(kFilterCatalogeDefaultFilter, key);
                    }
                }
            }
        }

        {
            comicFilterNames = new ArrayList<String> (35);

            comicFilterNames.add (context.getResources().getString(R.string.origin));
            comicFilterNames.add (context.getResources().getString(R.string.bw_noraml));
            comicFilterNames.add (context.getResources().getString(R.string.bw_cutout));
            comicFilterNames.add (context.getResources().getString(R.string.bw_bright));
            comicFilterNames.add (context.getResources().getString(R.string.bw_exposed));
            comicFilterNames.add (context.getResources().getString(R.string.bw_smooth));
            comicFilterNames.add (context.getResources().getString(R.string.bw_grain));
            comicFilterNames.add (context.getResources().getString(R.string.bw_invert));
            comicFilterNames.add (context.getResources().getString(R.string.bw));

            for (int i = 0; i < comicFilterNames.size(); i++) {
                String key = comicFilterNames.get(i);
                if (this.isExistFilter(key)) {
                    this.addToCataloge(kFilterCatalogeComicAllFilter,key);
                    if (!this.isHiddenFilter(key))
                        this.addToCataloge(kFilterCatalogeComicFilter,key);
                }
            }
        }
    }

    /**
     * Installs nine built-in filters in a fixed order, skipping any name already present. Names
     * come from string resources, so they follow the device locale and are the keys used
     * everywhere else. Origin is always visible and typed as an asset. The others take their hide
     * flag from FilterSelectionStore, which defaults to visible.
     */
    private void  installAllFilters() {

        Context context=ObroRaApplication.appContext;

        String s = context.getResources().getString(R.string.origin);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_origin;
            info.isAvalable = true;
            info.isHide = false;
            info.setResType(EResType.ASSET);
            this.installFilter(info);
        }

        s = context.getResources().getString(R.string.bw_noraml);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_normal;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            // Only this built-in sets opacity explicitly, to 0.0.
            info.opacity = 0.0f;
            this.installFilter(info);
        }

        s = context.getResources().getString(R.string.bw_cutout);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_cutout;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
        s = context.getResources().getString(R.string.bw_bright);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_bright;
            info.isAvalable = true;
            info.isHide =  FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
        s = context.getResources().getString(R.string.bw_exposed);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_bright;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }

        s = context.getResources().getString(R.string.bw_smooth);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_smooth;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
        s = context.getResources().getString(R.string.bw_grain);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_grain;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
        s = context.getResources().getString(R.string.bw_invert);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw_invert;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
        s = context.getResources().getString(R.string.autumn);
        s = context.getResources().getString(R.string.bw);
        if (!mFilterDict.containsKey(s)) {
            TImageFilterInfo info = new TImageFilterInfo();
            info.filterName = s;
            info.iconUrl = R.drawable.icon_bw;
            info.isAvalable = true;
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext,s,false);
            this.installFilter(info);
        }
    }


    public ArrayList<TImageFilterInfo> getarrayFilters() {
        return arrayFilters;
    }

    //更新过滤器
    public void updateFilters() {
        // Pruning goes through Iterator.remove, because removing from the list directly during
        // iteration would throw ConcurrentModificationException. Names are dropped in place from
        // the shared catalog lists.
        List<Object> arrayFilter = new ArrayList<Object>();
        // Every catalog except the two "all" catalogs is pruned, whatever the HashMap iteration
        // order is.
        Iterator<Map.Entry<String, List<String>>> entrys = this._imageFilterCataloge.entrySet().iterator();
        List<String> arrayOfClass;
        // "all" catalogs keep hidden filters
        while (entrys.hasNext()){
            Map.Entry<String, List<String>> entry = entrys.next();
            String key = entry.getKey();
            if (kFilterCatalogeDefaultAllFilter.equals(key) || kFilterCatalogeComicAllFilter.equals(key))
                continue;
            Object value = entry.getValue();

            // The map's type makes every value a list; the null check skips a catalog whose list
            // is null.
            if (value != null && value instanceof List) {

                arrayOfClass = (List<String>) value;
                Iterator<String> filters = arrayOfClass.iterator();
                while (filters.hasNext()) {
                    // Unknown or null names count as hidden here too, so they are pruned as well.
                    if (this.isHiddenFilter(filters.next()))
                        filters.remove();//排除隐藏的滤镜
                }
            }
        }
    }
    /**
     * @param catalogueList 滤镜组
     */
    public void	updateFilterByList(List<String> catalogueList,String catalogeKeyName)
    {
        // Replaces a catalog's list only when the new list is non-empty and the key already
        // exists; a new key is never added. The caller's list is stored as it is, so later edits
        // to it change the catalog. Exceptions are logged rather than thrown.
        try {
            if (catalogueList != null && catalogueList.size() > 0) {

                if (this._imageFilterCataloge != null) {

                    if (this._imageFilterCataloge.containsKey(catalogeKeyName)) {

                        this._imageFilterCataloge.put(catalogeKeyName,catalogueList);
                    }
                }
            }
        }
        catch (Exception e) {

            StaticFlurryEvent.logException(e);
        }

    }
}
