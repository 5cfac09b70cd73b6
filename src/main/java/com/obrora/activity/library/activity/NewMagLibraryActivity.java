/*
 * Shows a pager of material tabs. Each tab is either an online group (ComposeGroup) or a local
 * type (ComposeType), and both are built from the shared composeInfos list. On create it gathers
 * local, known online and link infos and adds a Recent tab. It then fills the pager from a cached
 * library JSON, and from a server request when the cache is stale or cannot be used. Parsing that
 * JSON rebuilds the group tabs and merges their infos into composeInfos before the type tabs are
 * recomputed, so the order in which tabItems, composeInfos and onlineInfoById change matters. The
 * adapter reads these same lists live, and each notifyDataSetChanged rebuilds every page.
 */
package com.obrora.activity.library.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.paycommon.AppPayFurtherHelpr;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.commonview.NewMagFilterActionBar;
import com.obrora.activity.library.fragment.NewMagLibraryFragment;
import com.obrora.activity.library.fragment.NewMagListFragment;
import com.obrora.activity.library.model.TResTypeManager;
import com.obrora.application.ObroRaApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.viewpagerindicator.TabPageIndicator;
import com.calmedex.model.res.EResType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonCacheStore;
import unnamed.PhotoDownloadManager;
import unnamed.ComposeInfoParser;
import unnamed.ComposeGroup;
import unnamed.ComposeType;
import unnamed.DensityUtil;
import unnamed.LibraryConfig;
import unnamed.DebugLog;
import unnamed.PermissionUtil;
import unnamed.AppDataManager;
import unnamed.PageTracker;
import unnamed.JsonUtils;
import unnamed.PurchaseManager;
import unnamed.PrefsStore;
import unnamed.AdFreeChecker;

public class NewMagLibraryActivity extends FullscreenActivity {
    /**
     * Created once in setupPager and reused afterwards; it stays null until the pager is first set
     * up, which is why callers check it.
     */
    LibraryTabAdapter pagerAdapter;
    /**
     * Holds ComposeGroup tabs first (online groups, then Recent) followed by ComposeType tabs; a
     * pager position is an index into this list.
     */
    ArrayList<Object> tabItems = new ArrayList<>();
    /**
     * Every info the type tabs can show; refreshTabs derives the ComposeType tabs from it and
     * infosOfType filters it per tab.
     */
    List<TPhotoComposeInfo> composeInfos = new ArrayList<>();
    /**
     * Maps a pager position to the fragment built for it; getItem fills it and destroyItem clears
     * it, so it only holds pages the pager currently keeps.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Fragment> fragments = new HashMap<>();
    RelativeLayout bannerContainer;
    boolean dataLoaded = false;
    /**
     * Online infos keyed by resId; a later group holding the same resId overwrites the entry, and
     * a matching info the compose manager already knows replaces the parsed one.
     */
    Map<Integer, TPhotoComposeInfo> onlineInfoById = new HashMap<>();
    private ViewPager viewPager;
    private NewMagFilterActionBar filterActionBar;
    private AppPayFurtherHelpr payHelper;
    private JsonCacheStore cache;
    /**
     * Above zero, group tabs show only infos with the same imageCount and no Recent tab is added;
     * zero or less shows everything.
     */
    private int imageCount = 1;
    private int resType = TResTypeManager.KRES_MINIMAL;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When payHelper is null or consumes the result, the all-bought check runs instead and
        // refreshes every page so the purchase state is redrawn.
        if (payHelper != null && !payHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (PurchaseManager.isAllBought(this) && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_white_library);

        if (savedInstanceState != null) {
            imageCount = savedInstanceState.getInt("initalObroRaCount");
            resType = savedInstanceState.getInt("initalObroRaType");
        }

        // Read after the saved state, so when an intent is present its extras (defaulting to 0 and
        // KRES_MINIMAL) take precedence over the restored values.
        if (getIntent() != null) {
            imageCount = getIntent().getIntExtra("initalObroRaCount", 0);
            resType = getIntent().getIntExtra("initalObroRaType", TResTypeManager.KRES_MINIMAL);
        }

        bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);

        // Hidden up front; updateBanner shows it again on each resume while ads are enabled.
        if (!LibraryConfig.isAdEnabled(this)) {
            bannerContainer.setVisibility(View.GONE);
        }

        findViewById(R.id.new_mag_lib_cancel_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // cache must be set before loadComposeInfos and requestLibraryData, since both read the
        // cached library JSON.
        cache = JsonCacheStore.getInstance(this);

        // Builds tabs from local data and the cache first, so the pager has content before any
        // server reply arrives.
        loadComposeInfos();

        requestLibraryData();

        // The filter bar starts invisible; the page listener set in setupPager shows it only when
        // a type tab is selected.
        initFilterActionBar();
    }

    private void initFilterActionBar() {
        filterActionBar = (NewMagFilterActionBar) this.findViewById(R.id.activity_white_library_filter_layout);
        filterActionBar.setVisibility(View.INVISIBLE);
    }

    private void updateBanner() {
        if (LibraryConfig.isAdEnabled(this)) {
            bannerContainer.setVisibility(View.VISIBLE);
            // A new banner is created on every resume while ads are enabled.
            FotoAdFactory.createAdBanner(this, bannerContainer);
        }
    }

    @Override
    protected void onResume() {
        DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivity onResume");

        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "素材库页面");

        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听", "素材库页面", "onresume");
        super.onResume();
        updateBanner();
    }

    @Override
    public void onStop() {
        DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivity onStop");

        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Pending downloads are cancelled before the activity is torn down.
        PhotoDownloadManager.getInstance().cancelAll();

        DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivity onDestroy");

        if (payHelper != null) {
            payHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the intent extras read in onCreate.
        outState.putInt("initalObroRaCount", imageCount);
        outState.putInt("initalObroRaType", resType);
    }

    @Override
    protected void onPause() {
        super.onPause();

        PageTracker.getInstance().logEvent(ObroRaApplication.appContext, "事件监听", "素材库页面", "onpause");
    }

    private void requestLibraryData() {
        boolean needRequest = true;
        boolean isHasDataNet = DensityUtil.isNetworkAvailable(this);
        // Times are compared in seconds. For example, a stamp of 1000 and a current time of 1250
        // give a delta of 250, which is not above 300, so the cache path is taken.
        long currentTime = System.currentTimeMillis() / 1000;
        long requestResTimeStamp = PrefsStore.getPreferences().getLong("requestResTimeStamp", 0);
        long currentTimeDelta = currentTime - requestResTimeStamp;

        // The stamp is written before the request is sent, so a failed request still holds off
        // another for 300 seconds, unless the cache is empty or fails to parse.
        if (currentTimeDelta > 300 && isHasDataNet) {
            SharedPreferences.Editor editor = PrefsStore.getPreferences().edit();
            editor.putLong("requestResTimeStamp", currentTime).commit();
        } else {
            JSONObject jsonObject = cache.getJson("json_newMagLibrary");
            if (jsonObject != null) {
                DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivityget data from Cache");
                needRequest = !parseLibraryData(jsonObject);
            }
        }

        if (needRequest) {
            DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivityget data from server");
            String urlstring = LibraryConfig.getLibraryUrl();
            RequestParams params = null;
            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(10000);
            // The response is parsed on success, and the cached entry is replaced only when that
            // parse succeeds; a null params sends no query parameters.
            client.get(urlstring, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (statusCode == 200 && response != null && parseLibraryData(response)) {
                        cache.remove("json_newMagLibrary");
                        cache.putJson("json_newMagLibrary", response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    // Failures are only logged; whatever the cache or local data produced stays on
                    // screen.
                    if (errorResponse != null) {
                        DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivityonFailure errorResponse:" + errorResponse.toString());
                    }
                }
            });
        }

    }

    /**
     * Reads the groups of data.magazineData and then data.mangaData into one list for
     * mergeTabData, then rebinds the pager. It returns true unless an exception is thrown, so an
     * empty object, or one without data, still returns true and prevents a further request.
     */
    private boolean parseLibraryData(JSONObject jsonObject) {
        boolean isS = false;
        try {
            if (jsonObject instanceof JSONObject && jsonObject.length() > 0) {

                JSONObject dataJson = JsonUtils.getJSONObject(jsonObject, "data");

                if (dataJson != null) {
                    List<ComposeGroup> onlineTabList = new ArrayList<>();

                    JSONArray magazineTypeArry = JsonUtils.getJSONArray(dataJson, "magazineData");
                    if (magazineTypeArry != null && magazineTypeArry.length() > 0) {
                        for (int i = 0; i < magazineTypeArry.length(); i++) {
                            JSONObject groupJson = JsonUtils.getJSONObject(magazineTypeArry, i);
                            // Entries that are not objects are skipped, so one bad element does
                            // not drop the rest of the array.
                            if (groupJson != null && groupJson instanceof JSONObject) {
                                onlineTabList.add(ComposeInfoParser.parseGroup(groupJson));
                            }
                        }
                    }

                    JSONArray galleryTypeArry = JsonUtils.getJSONArray(dataJson, "mangaData");
                    if (galleryTypeArry != null && galleryTypeArry.length() > 0) {
                        for (int i = 0; i < galleryTypeArry.length(); i++) {
                            JSONObject groupJson = JsonUtils.getJSONObject(galleryTypeArry, i);
                            if (groupJson != null && groupJson instanceof JSONObject) {
                                onlineTabList.add(ComposeInfoParser.parseGroup(groupJson));
                            }
                        }
                    }
                    mergeTabData(onlineTabList);
                }

                // Runs even when data is absent, so the tabs from local infos still appear.
                setupPager();
            }
            isS = true;
        } catch (Exception e) {
        }

        return isS;
    }

    /**
     * Only applies to the unfiltered view (imageCount zero or less). Builds a pseudo-group with id
     * -1900 holding the commonly used infos and puts it at index 0, but only when it holds at
     * least one info.
     */
    private void addRecentTab() {
        if (imageCount > 0) {
            return;
        }

        if (tabItems != null) {
            ComposeGroup tRTRecentlyType = new ComposeGroup();

            tRTRecentlyType.showInTab = true;
            tRTRecentlyType.groupId = -1900;
            tRTRecentlyType.nameCn = "最近使用";
            tRTRecentlyType.nameEn = "Recent";
            tRTRecentlyType.nameTw = "最近使用";
            tRTRecentlyType.infos = new ArrayList<TPhotoComposeInfo>();
            tRTRecentlyType.infos.addAll(AppDataManager.getInstance().getComposeManager().getCommonlyUsedInfos());
            tRTRecentlyType.infoCount = tRTRecentlyType.infos.size();
            if (tRTRecentlyType.infoCount > 0) {
                tabItems.add(0, tRTRecentlyType);
            }

        }

    }

    /**
     * Returns null when the named package is installed or AdFreeChecker reports ad-free. Otherwise
     * each call builds a new asset-backed info with resId 120 and typeId 90; refreshTabs uses
     * resId 120 to find and strip these entries.
     */
    private TPhotoComposeInfo createAdComposeInfo() {
        try {
            if (DensityUtil.isAppInstalled(ObroRaApplication.appContext, "com.calmedex.activity") || AdFreeChecker.isAdFree()) {
                return null;
            }

            TPhotoComposeInfo infoAdresRt = new TPhotoComposeInfo();
            infoAdresRt.isLinkInfo = false;
            infoAdresRt.imageCount = 1;
            infoAdresRt.isHFlip = false;
            infoAdresRt.isVFlip = false;
            infoAdresRt.isOnline = false;
            infoAdresRt.isDownloading = false;
            infoAdresRt.isUpdate = false;
            infoAdresRt.typeId = 90;

            infoAdresRt.rid = 120;
            infoAdresRt.resId = 120;
            infoAdresRt.icon = "adRes/calmedex_rt_en.jpg";
            infoAdresRt.setResType(EResType.ASSET);
            return infoAdresRt;
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
        }
        return null;

    }

    /**
     * Order is local infos, the ad entry at the front, known online infos, then link infos,
     * followed by the type tabs and Recent. If the cache parses, parseLibraryData has already set
     * up the pager; otherwise setupPager runs here with local tabs only.
     */
    private void loadComposeInfos() {
        composeInfos = AppDataManager.getInstance().getComposeManager().getLocalComposeInfos();
        if (createAdComposeInfo() != null) {
            composeInfos.add(0, createAdComposeInfo());
        }
        composeInfos.addAll(AppDataManager.getInstance().getComposeManager().getAllOnlineInfos());
        composeInfos.addAll(AppDataManager.getInstance().getComposeManager().getLinkComposeInfos());

        tabItems.addAll(getTabTypes());
        addRecentTab();

        JSONObject jsonObject = cache.getJson("json_newMagLibrary");
        boolean needRequest = true;
        if (jsonObject != null) {
            DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivityget data from Cache");
            needRequest = !parseLibraryData(jsonObject);
        }

        if (needRequest) {
            setupPager();
        }
    }

    /**
     * The same adapter is re-attached on every call, and the indicator is rebound so its tabs
     * match the current tab count.
     */
    private void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new LibraryTabAdapter(getSupportFragmentManager());
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setTabAlignType(1);
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Positions outside tabItems are ignored; a type tab binds the filter bar to the
                // current fragment, and a group tab hides it.
                if (arg0 >= 0 && arg0 < tabItems.size()) {
                    if (tabItems.get(arg0) instanceof ComposeType) {
                        filterActionBar.setVisibility(View.VISIBLE);
                        filterActionBar.setFragment((Fragment) getCurrentFragment());
                    } else {
                        filterActionBar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * First drops the old group tabs, re-adds Recent, and removes the online infos the previous
     * merge added. Only then are the new groups inserted and their infos merged.
     */
    private void mergeTabData(List<ComposeGroup> onlineTabList) {
        removeTabEntries();

        addRecentTab();
        removeOnlineInfos();

        // offset keeps the shown groups in parsed order ahead of Recent and the types. For
        // example, A (shown), B (not shown) and C (shown), with Recent present, give [A, C,
        // Recent, ...types]; B's infos are still merged.
        int offset = 0;
        for (int i = 0; i < onlineTabList.size(); i++) {
            ComposeGroup onlkGroup = onlineTabList.get(i);
            if (onlkGroup.showInTab) {
                tabItems.add(offset, onlkGroup);
                offset++;
            }

            // The parsed info is stored first and then replaced by a matching known online info.
            // That known info is also removed from composeInfos so it is not listed twice when
            // added back below.
            List<TPhotoComposeInfo> infos = AppDataManager.getInstance().getComposeManager().getAllOnlineInfos();
            for (int j = 0; j < onlkGroup.infos.size(); j++) {
                TPhotoComposeInfo onlineInfo = onlkGroup.infos.get(j);
                onlineInfoById.put(onlineInfo.resId, onlineInfo);
                if (infos != null && infos.size() > 0) {
                    for (TPhotoComposeInfo info : infos) {
                        if (onlineInfo.resId == info.resId) {
                            onlineInfoById.put(onlineInfo.resId, info);
                            composeInfos.remove(info);
                        }
                    }
                }
            }

        }

        // Adds back each collected online info, except those whose delete tag appears in the
        // hidden/deleted id string and those whose resId is already among the local infos.
        String deleteHiddenId = AppDataManager.getInstance().getComposeManager().getDeleteAndHideInfoIds();

        List<TPhotoComposeInfo> localInfos = AppDataManager.getInstance().getComposeManager().getLocalComposeInfos();
        for (TPhotoComposeInfo infoItem : onlineInfoById.values()) {
            boolean isHiddenOrDeleted = deleteHiddenId.contains(infoItem.getDeleteTag());
            if (!isHiddenOrDeleted) {
                boolean isNativeScript = containsResId(localInfos, infoItem);
                if (!isNativeScript) {
                    composeInfos.add(infoItem);
                }
            }
        }
        refreshTabs();

    }

    /**
     * Type tabs are rebuilt from composeInfos only after the resId 120 entries are stripped, so no
     * type tab is formed from the ad entry.
     */
    private void refreshTabs() {
        List<ComposeType> tabArray = new ArrayList<>();

        for (Object obj : tabItems) {
            if (obj instanceof ComposeType) {
                tabArray.add((ComposeType) obj);
            }
        }

        if (tabArray.size() > 0) {
            tabItems.removeAll(tabArray);
        }

        List<TPhotoComposeInfo> needDeleteInfos = new ArrayList<>();
        if (composeInfos != null) {
            for (TPhotoComposeInfo tphObj : composeInfos) {
                if (tphObj.resId == 120) {
                    needDeleteInfos.add(tphObj);
                }
            }
        }
        composeInfos.removeAll(needDeleteInfos);

        tabItems.addAll(getTabTypes());

        // When index 0 holds a type tab, no group gets the reordering or the ad entry below.
        if (tabItems.get(0) instanceof ComposeType) {
            return;
        }

        // Move infos flagged bRetainFirst to the front of the first group
        ArrayList<TPhotoComposeInfo> orginInfos = ((ComposeGroup) tabItems.get(0)).infos;
        ArrayList<TPhotoComposeInfo> retainFirstInfos = new ArrayList<>();
        int offFirst = 0;
        // Retained infos move to the front in their original order. For [x, y*, z, w*], y is taken
        // at i=1 and i steps back, so z is checked next, and then w is taken. The result is [y, w,
        // x, z] with offFirst 2.
        for (int i = 0; i < ((ComposeGroup) tabItems.get(0)).infos.size(); i++) {
            if (orginInfos.get(i).bRetainFirst) {
                retainFirstInfos.add(offFirst, ((ComposeGroup) tabItems.get(0)).infos.get(i));
                orginInfos.remove(((ComposeGroup) tabItems.get(0)).infos.get(i));
                offFirst++;
                i--;
            }
        }


        retainFirstInfos.addAll(orginInfos);

        ((ComposeGroup) tabItems.get(0)).infos = retainFirstInfos;

        // The ad entry goes right after the retained infos, so the example becomes [y, w, ad, x,
        // z].
        if (createAdComposeInfo() != null) {
            ((ComposeGroup) tabItems.get(0)).infos.add(offFirst, createAdComposeInfo());
        }


        // Skipped on the first build, because setupPager runs after this and attaches the adapter
        // then.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Removes only ComposeGroup entries, including Recent, and leaves the type tabs for
     * refreshTabs to replace.
     */
    private void removeTabEntries() {
        if (tabItems == null | tabItems.size() == 0) {
            return;
        }

        List<ComposeGroup> tabArray = new ArrayList<>();

        for (Object obj : tabItems) {
            if (obj instanceof ComposeGroup) {
                tabArray.add((ComposeGroup) obj);
            }
        }

        if (tabArray.size() > 0) {
            tabItems.removeAll(tabArray);
        }
    }

    /**
     * Undoes the previous merge by removing from composeInfos the online infos that mergeTabData
     * added, using the same hidden and local checks, so repeated parses do not duplicate them. On
     * the first parse onlineInfoById is empty and nothing is removed.
     */
    private void removeOnlineInfos() {
        String deleteHiddenId = AppDataManager.getInstance().getComposeManager().getDeleteAndHideInfoIds();

        List<TPhotoComposeInfo> localInfos = AppDataManager.getInstance().getComposeManager().getLocalComposeInfos();
        for (TPhotoComposeInfo infoItem : onlineInfoById.values()) {
            boolean isHiddenOrDeleted = deleteHiddenId.contains(infoItem.getDeleteTag());
            if (!isHiddenOrDeleted) {
                boolean isNativeScript = containsResId(localInfos, infoItem);
                if (!isNativeScript) {
                    composeInfos.remove(infoItem);
                }
            }
        }
    }

    /**
     * Matches by resId only; a null or empty list gives false.
     */
    private boolean containsResId(List<TPhotoComposeInfo> infos, TPhotoComposeInfo info) {
        if (infos != null && infos.size() > 0) {
            for (TPhotoComposeInfo tpci : infos) {
                if (tpci.resId == info.resId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Grouping and ordering of the types is left to the compose manager, and each call reads
     * composeInfos as it is at that moment.
     */
    public List<ComposeType> getTabTypes() {
        return AppDataManager.getInstance().getComposeManager().getInfoTypesSortByInfos(composeInfos);
    }

    /**
     * Linear scan by typeId that keeps the order of composeInfos.
     */
    private List<TPhotoComposeInfo> infosOfType(ComposeType type) {
        List<TPhotoComposeInfo> list = new ArrayList<>();

        for (TPhotoComposeInfo composeInfo : composeInfos) {
            if (composeInfo.typeId == type.typeId) {
                list.add(composeInfo);
            }
        }

        return list;
    }

    /**
     * Returns null when the current page has no entry in the fragments map.
     */
    private Object getCurrentFragment() {
        int currentpos = viewPager.getCurrentItem();

        return pagerAdapter.getFragmentAt(currentpos);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        DebugLog.debug("NewMagLibraryActivity", "onRequestPermissionsResult");

        // For request code 102, each permission that was not granted shows its own denial tip with
        // the write-storage message.
        if (requestCode == 102) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtil.Checker.showDeniedTip(this, permissions[i], R.string.permission_write_sdcard);
                }
            }
        }
    }

    class LibraryTabAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments call back with their tab index, which is cast to ComposeGroup, so only group
         * indices are valid. With imageCount 2, a group whose infos have counts 1, 2 and 2 yields
         * the two matches. With zero or less, the group's own list is returned rather than a new
         * one.
         */
        private final NewMagListFragment.InfoProvider groupInfoProvider = new NewMagListFragment.InfoProvider() {
            @Override
            public ArrayList<TPhotoComposeInfo> getInfos(int tabIndex) {
                if (tabIndex >= 0 && tabIndex < tabItems.size()) {
                    ComposeGroup onGroup = (ComposeGroup) tabItems.get(tabIndex);
                    ArrayList<TPhotoComposeInfo> list = new ArrayList<>();

                    if (imageCount > 0) {
                        for (TPhotoComposeInfo infoObj : onGroup.infos) {
                            if (infoObj.imageCount == imageCount) {
                                list.add(infoObj);
                            }
                        }
                    } else {
                        return onGroup.infos;
                    }

                    return list;
                } else {
                    return null;
                }
            }
        };

        public LibraryTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            DebugLog.debug("NewMagLibraryActivity", "NewMagLibraryActivityTabPageIndicatorAdapter getItem position:" + pos);
            Fragment fragment = null;
            // Positions past the end of tabItems yield a null fragment.
            if (pos < tabItems.size()) {
                if (tabItems.get(pos) instanceof ComposeType) {
                    NewMagLibraryFragment objectFragment = new NewMagLibraryFragment();
                    Bundle args = new Bundle();
                    // Type tabs always pass index 0 and identify their content by typeId; group
                    // tabs pass their position so the provider can look up the group.
                    args.putInt("FRAGMENT_INDEX", 0);
                    args.putInt("FRAGMENT_TRESTYPE_INDEX", ((ComposeType) tabItems.get(pos)).typeId);
                    args.putInt("FRAGMENT_IMAGE_COUNT", imageCount);
                    objectFragment.setArguments(args);
                    fragment = objectFragment;

                    fragments.put(pos, objectFragment);
                } else if (tabItems.get(pos) instanceof ComposeGroup) {
                    NewMagListFragment objectFragment = NewMagListFragment.newInstance(groupInfoProvider);
                    Bundle args = new Bundle();
                    args.putInt("FRAGMENT_INDEX", pos);
                    args.putInt("FRAGMENT_IMAGE_COUNT", imageCount);
                    objectFragment.setArguments(args);
                    fragment = objectFragment;

                    fragments.put(pos, objectFragment);

                }

            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < tabItems.size()) {
                if (tabItems.get(position) instanceof ComposeType) {
                    return ((ComposeType) tabItems.get(position)).getTypeName();
                } else if (tabItems.get(position) instanceof ComposeGroup) {
                    if (DensityUtil.isSimplifiedChinese()) {
                        return ((ComposeGroup) tabItems.get(position)).nameCn;
                    }
                    if (DensityUtil.isTraditionalChinese()) {
                        return ((ComposeGroup) tabItems.get(position)).nameTw;
                    }
                    return ((ComposeGroup) tabItems.get(position)).nameEn;
                }
            }
            return "";
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            if (tabItems.get(position) instanceof ComposeType) {
                Object newObject = super.instantiateItem(container, position);
                if (newObject instanceof NewMagLibraryFragment) {
                } else {
                    return null;
                }

                NewMagLibraryFragment fragment = (NewMagLibraryFragment) newObject;

                fragment.setComposeInfos(infosOfType((ComposeType) tabItems.get(position)));
                return fragment;
            } else if (tabItems.get(position) instanceof ComposeGroup) {
                Object newObject = super.instantiateItem(container, position);
                if (newObject instanceof NewMagListFragment) {
                } else {
                    return null;
                }

                NewMagListFragment fragment = (NewMagListFragment) newObject;
                fragment.setProvider(groupInfoProvider);

                return fragment;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            fragments.remove(Integer.valueOf(position));
            super.destroyItem(container, position, object);
        }

        public Object getFragmentAt(int index) {
            return fragments.get(index);
        }

        /**
         * Each notifyDataSetChanged therefore builds every page again through getItem and
         * instantiateItem, which also refills the fragments map.
         */
        @Override
        public int getItemPosition(Object object) {
        /*
         * We need this for making the pages being refreshed
         */
            return POSITION_NONE;
        }
    }

}
