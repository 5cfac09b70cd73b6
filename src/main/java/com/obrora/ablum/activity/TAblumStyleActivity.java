/*
 * Shows the catalogue of album styles. It starts from the styles TAblumManager already holds and
 * keeps those whose language matches the device locale. It then merges a server list into the same
 * ablumStyles list, first from JsonCacheStore and otherwise over HTTP. parseAblumLibrary prepends
 * the server entries, moves any style already shown to the front, and hands the list back to the
 * adapter. Item taps go through one shared listener that opens either a web page or the album
 * page. A finished download sets a flag that onStop turns into a single asynchronous archive call.
 */
package com.obrora.ablum.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brinedor.ad.FotoAdFactory;
import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.obrora.ablum.AblumlibItemView;
import com.obrora.ablum.TAblumManager;
import com.obrora.ablum.albumpage.TAlbumPageActivity;
import com.obrora.ablum.model.AblumResourceType;
import com.obrora.ablum.model.TAblumStyleListAdapter;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AlbumConfigParser;
import unnamed.AblumInfo;
import unnamed.BackgroundMusicManager;
import unnamed.DensityUtil;
import unnamed.JsonCacheStore;
import unnamed.JsonUtils;
import unnamed.PageTracker;
import unnamed.ServerUrls;

public class TAblumStyleActivity extends FullscreenActivity {

    private RelativeLayout bannerContainer;

    private ListView listView;
    private FrameLayout cancelButton;
    private FrameLayout saveButton;

    /**
     * Backing list shared with the adapter. onCreate fills it, and parseAblumLibrary both reads
     * and reorders it.
     */
    private List<AblumInfo> ablumStyles = new ArrayList<AblumInfo>();
    private TAblumStyleListAdapter adapter;

    private AblumlibItemView.ItemListener itemListener;

    /**
     * Set by onDownloadFinished and cleared in onStop, so several downloads between two stops lead
     * to just one archive call.
     */
    private boolean archiveNeeded = false;

    private JsonCacheStore jsonCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_ablum_style);

        bannerContainer = (RelativeLayout) findViewById(R.id.bannerContainerID);

        // Spacer used as a list header so the first row starts 10dp below the top. It is added
        // before setAdapter, because older platform versions throw when header or footer views are
        // added after an adapter is set.
        AbsListView.LayoutParams topPaddingParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 10.0F));
        View topPaddingView = new View(this);
        topPaddingView.setLayoutParams(topPaddingParams);

        // The banner area is hidden on small screens. showAdBanner, called from every onResume,
        // fills it only on large ones, so both places use the same isLargeScreen test.
        if (!ServerUrls.isLargeScreen(this)) {
            bannerContainer.setVisibility(View.GONE);
        }

        listView = (ListView) findViewById(R.id.ablumstyle_listveiw);
        List<AblumInfo> retAblumStyles = TAblumManager.instance().getAllAblumStyles();
        if (retAblumStyles != null) {
            ablumStyles.clear();
            for (int i = 0; i < retAblumStyles.size(); i++) {
                AblumInfo info = retAblumStyles.get(i);
                // Entries without a language are dropped. With a Chinese locale a style is kept
                // when its language is "chinese" or "all", ignoring case. Otherwise it is kept
                // when its language is "english" or "all". For example, "English" is kept only on
                // a non-Chinese device.
                if (info == null || info.language == null) {
                    continue;
                }

                boolean isCN = DensityUtil.isChineseLocale();

                if (isCN) {
                    if (info.language.equalsIgnoreCase("chinese") || info.language.equalsIgnoreCase("all")) {
                        ablumStyles.add(info);
                    }
                } else {
                    if (info.language.equalsIgnoreCase("english") || info.language.equalsIgnoreCase("all")) {
                        ablumStyles.add(info);
                    }
                }
            }
        }

        listView.addHeaderView(topPaddingView);

        View bottomView = new View(this);
        bottomView.setBackgroundColor(Color.rgb(38, 38, 38));
        bottomView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 50.0F)));
        listView.addFooterView(bottomView);

        // itemListener is still null here, so getItemListener builds the listener, and the field
        // keeps that single instance.
        itemListener = getItemListener();
        adapter = new TAblumStyleListAdapter(this, ablumStyles);
        listView.setAdapter(adapter);
        adapter.setCellItemLisener(itemListener);

        cancelButton = (FrameLayout) findViewById(com.brinedor.inapppay.R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        saveButton = (FrameLayout) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myablumsListIntent = new Intent(TAblumStyleActivity.this, TMyAblumListActivity.class);
                startActivity(myablumsListIntent);
            }
        });

        // The cache must be set before loadStyleData, which reads it at once and writes it later
        // from the HTTP callback.
        jsonCache = JsonCacheStore.getInstance(this);

        loadStyleData();


    }


    private void showAdBanner() {

        if (ServerUrls.isLargeScreen(this)) {
            FotoAdFactory.createAdBanner(this, bannerContainer);
        }
    }


    @Override
    protected void onResume() {
        Log.v("TAblumStyleActivity", "TAblumStyleActivity onResume");

        PageTracker.getInstance().logPage(ObroRaApplication.appContext, "音乐相册页面");
        PageTracker.getInstance().logEvent(ObroRaApplication.appContext,"事件监听", "音乐相册页面", "onresume");

        super.onResume();

        showAdBanner();
    }


    @Override
    protected void onStop() {
        // The flag is cleared before the archive call, so a later stop archives again only after
        // another download finishes.
        if (archiveNeeded) {
            archiveNeeded = false;
            TAblumManager.instance().asynArchiveAblumStyles();
        }

        super.onStop();
    }


    @Override
    protected void onDestroy() {
        // Failures from clearing the image memory cache are swallowed, so teardown still reaches
        // the music stop and super.onDestroy.
        try {
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {
        }

        BackgroundMusicManager.getInstance(getApplicationContext()).stop();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.getInstance().logEvent(ObroRaApplication.appContext,"事件监听", "音乐相册页面", "onpause");
    }

    private void openAlbumPage(AblumInfo openAblumInfo) {
        Intent intent = new Intent(TAblumStyleActivity.this, TAlbumPageActivity.class);
        intent.putExtra("SelectedTAblumInfoId", openAblumInfo.getId());
        startActivity(intent);
    }

    private void openWebPage(AblumInfo openAblumInfo) {
        String webUriString = openAblumInfo.webUrl;
        Intent intent = new Intent(TAblumStyleActivity.this, TWebBrowActivity.class);
        intent.putExtra("webUriString", webUriString);
        startActivity(intent);
    }

    /**
     * Creates the listener once and returns that same instance on later calls. Only the click and
     * download-finished callbacks do anything.
     */
    private AblumlibItemView.ItemListener getItemListener() {


        if (itemListener == null) {
            itemListener = new AblumlibItemView.ItemListener() {
                @Override
                public void onDownloadStart(AblumInfo info) {
                }

                @Override
                public void onItemClick(AblumInfo info) {
                    // A webUrl longer than 3 characters opens the in-app browser. Null, empty or
                    // short values such as "abc" fall through to the album page.
                    if (info.webUrl != null && info.webUrl.length() > 3) {
                        openWebPage(info);
                    } else {
                        openAlbumPage(info);
                    }
                }


                @Override
                public void onDownloadFinished(AblumInfo info) {
                    archiveNeeded = true;
                }

                @Override
                public void onDownloadProgress(AblumInfo info, float progress) {
                }

                @Override
                public void onDownloadFailed(AblumInfo info) {
                }
            };
        }
        return itemListener;
    }


    /**
     * Without a network nothing is merged, not even cached data. A cached object is enough when
     * parseAblumLibrary returns true. Otherwise the list is fetched with a 20000 ms connect
     * timeout and stored back under the same key with a lifetime of 300 in the cache's units.
     */
    private void loadStyleData() {

        if (!DensityUtil.isNetworkAvailable(this)) {
            return;
        }

        boolean isValid = false;
        JSONObject dataInCache = jsonCache.getJson("json_newAblumLibrary");
        if (dataInCache != null) {
            Log.v("TAblumStyleActivity", "TAblumStyleActivityget data from Cache");
            isValid = parseAblumLibrary(dataInCache);
        }
        if (isValid) {
            return;
        }

        Log.v("TAblumStyleActivity", "TAblumStyleActivityget data from server");
        String url = AlbumConfigParser.buildMaterialsUrl();

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(20000);
        client.get(url, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (statusCode == 200 && response != null) {
                    if (parseAblumLibrary(response)) {
                        // The old entry is removed before the new one is written, so the key holds
                        // only the latest response.
                        jsonCache.remove("json_newAblumLibrary");
                        jsonCache.putJson("json_newAblumLibrary", response, 300);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    Log.v("TAblumStyleActivity", "TAblumStyleActivityonFailure errorResponse:" + errorResponse.toString());

                }
            }
        });
    }

    /**
     * Removes only the first style with the given id. Breaking right after list.remove keeps the
     * iterator from advancing over a changed list, which would throw
     * ConcurrentModificationException.
     */
    private void removeAblumById(int ablumId) {
        if (ablumStyles != null) {
            Iterator it = ablumStyles.iterator();
            while (it.hasNext()) {
                AblumInfo ablumInfo = (AblumInfo) it.next();
                if (ablumInfo.getId() == ablumId) {
                    ablumStyles.remove(ablumInfo);
                    break;
                }
            }
        }
    }


    private boolean containsAblumId(int ablumId) {
        if (ablumStyles != null) {
            Iterator it = ablumStyles.iterator();
            while (it.hasNext()) {
                AblumInfo ablumInfo = (AblumInfo) it.next();
                if (ablumInfo.getId() == ablumId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Merges a library response into ablumStyles. It reports whether the object was non-empty, not
     * whether status was 1, so a non-empty reply with another status still counts as valid and is
     * cached. Any exception yields false.
     */
    private boolean parseAblumLibrary(JSONObject jsonObject) {
        try {
            boolean isValid = jsonObject != null && jsonObject.length() != 0;

            int status = JsonUtils.getInt(jsonObject, "status");
            if (status == 1) {

                JSONArray datasOrignal = JsonUtils.getJSONArray(jsonObject, "data");
                JSONArray datasLocal = JsonUtils.getJSONArray(jsonObject, "data_cn");

                JSONArray dataArray = null;
                // Chinese locales read the "data_cn" array and others read "data". A missing or
                // empty array adds nothing.
                boolean isCN = DensityUtil.isChineseLocale();
                if (isCN) {
                    dataArray = datasLocal;
                } else {
                    dataArray = datasOrignal;
                }

                ArrayList<AblumInfo> ablums = null;
                if (dataArray != null && dataArray.length() > 0) {
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = JsonUtils.getJSONObject(dataArray, i);
                        if (item != null) {
                            if (ablums == null) {
                                ablums = new ArrayList<AblumInfo>();
                            }
                            int ablumId = JsonUtils.getInt(item, "ablumid");

                            // Example: with ablumStyles [A(1), B(2), C(3)] and server ids [3, 7],
                            // the manager's info for 3 is fetched and C is removed. Id 7 becomes a
                            // new NETWORK entry. After the addAll below, the list is [3, 7, A, B].
                            if (containsAblumId(ablumId)) {
                                    /*
                                     * 已经存在此ablum, 移到列表前面
                                     */
                                AblumInfo ablumInfo = TAblumManager.instance().getTAblumInfoById(ablumId);
                                removeAblumById(ablumId);
                                ablums.add(ablumInfo);

                            } else {

                                // The check only looks at ablumStyles, not at the entries gathered
                                // so far, so an id repeated inside the same array yields two
                                // entries.
                                AblumInfo ablumInfo = new AblumInfo();
                                ablumInfo.resourceType = AblumResourceType.NETWORK;

                                ablumInfo.setId(ablumId);
                                ablumInfo.setName(JsonUtils.getString(item, "ablumName"));
                                ablumInfo.setNameCN(JsonUtils.getString(item, "ablumNameCN"));
                                ablumInfo.folderName = JsonUtils.getString(item, "folderName");
                                ablumInfo.zipUrl = JsonUtils.getString(item, "zipUrl");
                                ablumInfo.setIcon(JsonUtils.getString(item, "icon"));

                                String h5AdUrl = JsonUtils.getString(item, "h5AdUrl");
                                // Same length rule as webUrl in onItemClick: a value of 3
                                // characters or fewer is not stored.
                                if (h5AdUrl != null && h5AdUrl.length() > 3) {
                                    ablumInfo.setH5AdUrl(h5AdUrl);
                                }

                                ablums.add(ablumInfo);
                            }


                        }
                    }
                }

                // Server entries go in front of the locally filtered styles, in server order. The
                // adapter is given the list again so it redraws.
                if (ablums != null && ablums.size() > 0) {
                    ablumStyles.addAll(0, ablums);
                    if (adapter != null) {
                        adapter.setItemInfos(ablumStyles);
                    }
                }


            }

            return isValid;
        } catch (Exception e) {
            return false;
        }
    }

}
