/*
 * Shows one paid filter group as a swipeable gallery of filter previews, with a single action
 * button that buys, downloads or applies the group depending on its purchase and download state,
 * plus an optional coin-unlock path. newInstance copies the group into the fragment, and
 * onCreateView wires the views and then calls loadFilterData. loadFilterData creates the pay
 * helper, redraws the button and fills filterItems, the list that both the pager adapter and the
 * page listener index into. Purchase results, coin exchanges and download callbacks each redraw
 * the button afterwards, through refreshButtonState or direct view updates. The downloading and
 * waitingForCoins flags carry state between clicks, callbacks and onResume.
 */
package com.brinedor.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import circleindicator.CirclePageIndicator;

import com.brinedor.encourage.FEncourageActivity;
import com.brinedor.encourage.FEncourageCoinsTipView;
import com.brinedor.enstylefilter.R;
import com.brinedor.pay.view.FilterGalleryItemView;
import com.brinedor.paycommon.AppPayFurtherHelpr;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.AppPayType;

import java.util.ArrayList;

import unnamed.DensityUtil;
import unnamed.FileDownloader;
import unnamed.DownloadResponseHandler;
import unnamed.EncourageCoinsManager;
import unnamed.EncourageTracker;
import unnamed.EventTracker;
import unnamed.PurchaseManager;
import unnamed.FilterRepository;
import unnamed.FilterGroupParser;

/**
 * Implements OnExchangeListener so that the coin tip view, registered in showCoinsTip, can call
 * onExchange when the user spends coins.
 */
public class FilterGalleryFragment extends Fragment implements FEncourageCoinsTipView.OnExchangeListener {

    /**
     * Starts empty and is filled by newInstance through cloneWithGroup; every purchase, download
     * and apply check reads this object.
     */
    protected AppPayGroup               group = new AppPayGroup();
    /**
     * Holds group.filterInfos, possibly without its first entry; page positions in the pager map
     * directly to indices here.
     */
    protected ArrayList<AppPayItemInfo> filterItems = new ArrayList<>();             //filterItems data source

    /**
     * Zero-based index of the page last selected by the user; onPageSelected is the only place
     * that updates it.
     */
    protected int   currentPosition = 0;

    protected FrameLayout   mainContainer;
    protected FrameLayout   encourageContainer;
    protected TextView      encourageText;

    protected TextView      nameText;
    protected TextView      descText;

    protected AppPayFurtherHelpr payHelper;
    protected TextView          useText;
    protected ImageView         useIcon;

    protected FrameLayout       downloadButton;
    protected ProgressBar       progressBar;
    protected TextView          progressText;
    /**
     * Set before a request starts and cleared in both onSuccess and onFailure, so repeated taps
     * during a download start nothing new.
     */
    private boolean             downloading = false;


    protected TextView       pageCounter;
    protected FilterPageAdapter pageAdapter;

    protected ViewPager     viewPager;
    protected CirclePageIndicator pageIndicator;
    protected FrameLayout   backButton;

    /**
     * May be null, in which case back and apply taps do nothing.
     */
    protected Callback callback;

    /**
     * Stores the callback and group directly on the new instance rather than in an arguments
     * bundle; flurryContent becomes "shoppage_" followed by the sku id.
     */
    public static FilterGalleryFragment newInstance(AppPayGroup payGroup, Callback cb) {
        FilterGalleryFragment fragment = new FilterGalleryFragment();

        fragment.callback = cb;
        fragment.group.cloneWithGroup(payGroup);
        fragment.group.flurryContent = "shoppage_" + payGroup.skuId;

        return fragment;
    }

    /**
     * The pay helper sees the result first, and super receives it only when the helper reports it
     * unhandled; the button is redrawn in every case, so a finished purchase moves it from the buy
     * state to download.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (payHelper != null) {
            if (!payHelper.onActivityResult(requestCode, resultCode, data)){
                super.onActivityResult(requestCode, resultCode, data);
            }
        }

        // refresh data after purchase result
        refreshButtonState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view field is assigned below, so the methods that touch these fields assume
        // onCreateView has already run.
        View view = inflater.inflate(R.layout.activity_filter_gallery, container, false);

        useText = (TextView) view.findViewById(R.id.filter_use_text);
        useIcon = (ImageView)view.findViewById(R.id.filter_use_icon);
        pageCounter = (TextView)view.findViewById(R.id.txt_number);
        // Kept hidden until updatePageCounter first makes it visible.
        pageCounter.setVisibility(View.INVISIBLE);

        backButton = (FrameLayout) view.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBack(group);
                }
            }
        });


        mainContainer = (FrameLayout) view.findViewById(R.id.maincontainer);

        //encourage
        encourageContainer = (FrameLayout) view.findViewById(R.id.encourage_container);
        // Hidden here; setButtonState makes it visible only when coins can unlock the group.
        encourageContainer.setVisibility(View.GONE);

        encourageText = (TextView) view.findViewById(R.id.txt_encourage);
        encourageText.setText(getString(R.string.fe_unlock_for_free));

        nameText = (TextView) view.findViewById(R.id.tv_name);
        nameText.setShadowLayer(5.0F, 3.0F, 2.0F, getResources().getColor(R.color.shadow_gray));

        descText = (TextView) view.findViewById(R.id.tv_desc);
        descText.setShadowLayer(5.0F, 3.0F, 2.0F, getResources().getColor(R.color.shadow_gray));


        progressText = (TextView) view.findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) view.findViewById(R.id.progressbar_download);

        downloadButton = (FrameLayout) view.findViewById(R.id.btn_download);
        downloadButton.setOnClickListener(downloadClickListener);

        // page view
        viewPager = (ViewPager) view.findViewById(R.id.pager_content);
        pageAdapter = new FilterPageAdapter(getActivity());
        viewPager.setAdapter(pageAdapter);

        pageIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_indicator);
        pageIndicator.setViewPager(viewPager);

        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Non-filter groups and positions past the end of filterItems return early,
                // leaving the title and counter unchanged.
                if (group.filterType != AppPayType.Filter ||
                        filterItems.size() <= position) {
                    return;
                }

                AppPayItemInfo item = filterItems.get(position);
                String name = item.name;
                // Both simplified and traditional Chinese locales use name_cn; every other locale
                // keeps name.
                if (DensityUtil.isSimplifiedChinese()) {

                    name = item.name_cn;
                } else if (DensityUtil.isTraditionalChinese()) {

                    name = item.name_cn;
                }
                nameText.setText(name);

                // For example, selecting position 2 of 5 items shows "3 / 5".
                currentPosition = position;
                updatePageCounter(currentPosition, filterItems.size());

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The adapter was created while filterItems was still empty, so after loading, the
        // notifyDataSetChanged call below is needed for the pager to pick up the items.
        loadFilterData();

        // Sets the title and counter for page 0 here, using the same locale rule as
        // onPageSelected.
        if (group != null && group.filterType == AppPayType.Filter &&
                filterItems != null && filterItems.size() > 0) {

            String filterName = filterItems.get(0).name;
            if (DensityUtil.isSimplifiedChinese()) {

                filterName = filterItems.get(0).name_cn;
            } else if (DensityUtil.isTraditionalChinese()) {

                filterName = filterItems.get(0).name_cn;
            }
            nameText.setText(filterName);
            updatePageCounter(0, filterItems.size());

        }

        pageAdapter.notifyDataSetChanged();

        encourageContainer.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEncourageClick();
            }
        });

        return view;
    }

    /**
     * Converts the zero-based page to one-based text, so (0, 4) shows "1 / 4"; any exception is
     * only printed.
     */
    private void updatePageCounter(int currentPage, int totalPage) {
        try {
            pageCounter.setVisibility(View.VISIBLE);
            pageCounter.setText( (currentPage + 1) + " / " + totalPage);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates the pay helper only once, but copies the items again on every call, including the
     * later call from onExchange after a coin unlock.
     */
    private void loadFilterData() {
        try {

            if (group != null) {

                if (payHelper == null) {
                    // The helper gets a one-group list holding just the sku id and the two
                    // purchase messages, not the full group.
                    AppPayGroup tagGroup = new AppPayGroup();
                    tagGroup.skuId = group.skuId;
                    tagGroup.hasPurchasedToastStr = getResources().getString(R.string.allitems_unlock);
                    tagGroup.pricedialogContent = getResources().getString(R.string.filter_pay_price_message);
                    ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
                    groups.add(tagGroup);
                    payHelper = new AppPayFurtherHelpr(getActivity(), groups);
                }

                // refresh button state
                refreshButtonState();

                // Checks traditional Chinese first, then simplified, and falls back to the default
                // description.
                if (DensityUtil.isTraditionalChinese()) {         // is Taiwan

                    descText.setText(group.description_tw);
                } else if (DensityUtil.isSimplifiedChinese()) {  // is China
                    descText.setText(group.description_cn);
                } else {                        // default
                    descText.setText(group.description);
                }

                // filter type group init filter items data
                if (group.filterType == AppPayType.Filter && group.filterInfos != null)
                {
                    // Clearing first keeps repeated calls from duplicating entries.
                    filterItems.clear();
                    filterItems.addAll(group.filterInfos);

                    // drop the first entry when it is the unfiltered original or incomplete
                    AppPayItemInfo zeroItem = filterItems.get(0);
                    if (zeroItem.name == null || zeroItem.name.isEmpty()    ||
                            zeroItem.name.equalsIgnoreCase("Origin")           ||
                            zeroItem.name_cn == null || zeroItem.name_cn.isEmpty()  ||
                                    zeroItem.name_cn.equalsIgnoreCase("原图")       ||
                            zeroItem.icon == null || zeroItem.icon.isEmpty()
                            ) {
                        filterItems.remove(0);
                    }

                }

            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * bViewEV selects the buy style, bShowDown the download style, and neither selects apply;
     * bShowDown is ignored while bViewEV is true, and coinits also sets the encourage panel's
     * visibility. For example, (true, true, true, "Get it for ...") shows the panel, hides the
     * icon and uses a white background with green text.
     */
    public void setButtonState(boolean  coinits, boolean  bViewEV,boolean bShowDown, String textButton) {
        try {
            encourageContainer.setVisibility(coinits ? View.VISIBLE : View.GONE);

            useText.setText(textButton);
            // set button state: Unlocking-> Get it; Downloading ->download; downloaded -> Apply
            if (bViewEV) {
                if ( coinits) {
                    useIcon.setVisibility(View.GONE);
                    downloadButton.setBackgroundResource(R.color.white);
                    useText.setTextColor(getResources().getColor(R.color.filter_lib_green));
                } else {
                    useIcon.setVisibility(View.VISIBLE);
                    useIcon.setBackgroundResource(R.drawable.fe_lock);
                    downloadButton.setBackgroundResource(R.color.filter_lib_blue);
                    useText.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (bShowDown){
                useIcon.setVisibility(View.VISIBLE);
                useIcon.setBackgroundResource(R.drawable.fe_download);
                downloadButton.setBackgroundResource(R.color.filter_lib_red);
                useText.setTextColor(getResources().getColor(R.color.white));
            } else {
                useIcon.setVisibility(View.GONE);
                downloadButton.setBackgroundResource(R.color.filter_apply_bg);
                useText.setTextColor(getResources().getColor(R.color.white));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The checks run in order: buy only when payment is required, not unlocked and not downloaded;
     * then apply if downloaded; otherwise download. A downloaded group shows Apply even when it is
     * unpaid.
     */
    private void refreshButtonState(){
        // Returns before touching any view if the fragment is detached.
        if (getActivity() == null) {
            return;
        }

        // hide encourage container
        encourageContainer.setVisibility(View.GONE);

        // set button text and download button enable/disable
        if ( group.needBuy && ! PurchaseManager.isGroupUnlocked(getActivity(), group) &&
                !FilterRepository.getInstance(getActivity()).isGroupDownloaded(group.groupId)
                ) {                                                                             // Get it: buy

            EventTracker.logCategoryEvent("FilterGallery", "needload", String.valueOf(group.groupId) + "_" + group.groupName);
            String priceStr = PurchaseManager.getSkuPrice(getContext(), group.skuId);
            // A missing or empty price makes the label read "Get it for ??".
            if (priceStr == null || priceStr.length()<=0 ) priceStr ="??";
            setButtonState(canUnlockWithCoins(),true, true,"Get it for " + priceStr);
        }

        // has downloaded: apply effect action
        else if (FilterRepository.getInstance(getActivity()).isGroupDownloaded(group.groupId)) {
            setButtonState(false,false, false,  getResources().getString(R.string.apply));
        }

        // normal downloading: download action
        else {
            setButtonState(false,false, true,  getResources().getString(R.string.download));


        }
    }

    /**
     * Returns silently for non-filter groups or a group without a zip URL.
     */
    public void startDownload(){

        if (group == null || group.groupZipUrl == null || group.groupZipUrl.isEmpty() ||
                group.filterType != AppPayType.Filter) {
            return;
        }

        if (downloading) {
            return;
        }
        // Set before the request so that a second tap during the download returns at the check
        // above.
        downloading = true;
        FileDownloader httpClient = new FileDownloader();
        httpClient.setTimeout(5 * 60 * 1000);
        httpClient.download(getActivity(), group.groupZipUrl, new DownloadResponseHandler() {
            @Override
            public void onStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(long current, long total) {
                // Float division; for example, 512 of 2048 bytes gives 0.25, which shows as "25%".
                float progress = ((float)current) / total;
                Log.i("FilterGalleryActivity", "progress:" + String.valueOf(progress));
                int percent = (int)(100.0f * progress);
                try{
                    // Clears the button label so that only the percentage text is visible while
                    // downloading.
                    useText.setText("");
                    progressText.setText(percent + "%");
                    Log.i("FilterGalleryActivity", "progress:" + String.valueOf(percent) + "%");
                    progressBar.setProgress(percent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int index, byte[] data) {
                downloading = false;
                if (data != null) {
                    try {
                        String group_name = String.format("filterGroup_%d", group.groupId);
                        AppPayGroup newGroup = FilterGroupParser.parseGroup(data, group_name, getActivity());
                        newGroup.groupName = group.groupName;
                        newGroup.groupName_cn = group.groupName_cn;
                        newGroup.groupName_tw = group.groupName_tw;
                        newGroup.bigIcon = group.bigIcon;
                        newGroup.minVer = group.minVer;
                        newGroup.needRate = false;
                        newGroup.isNew = true;
                        newGroup.groupId = group.groupId;
                        newGroup.needBuy = false;
                        newGroup.filterType = group.filterType;

                        FilterRepository repo = FilterRepository.getInstance(getActivity());
                        repo.addGroup(newGroup);

                        // Switches the button straight to the apply look; the label set in
                        // onProgress is replaced here.
                        useIcon.setVisibility(View.GONE);
                        downloadButton.setBackgroundResource(R.color.filter_apply_bg);
                        useText.setText(getResources().getString(R.string.apply));

                    } catch (Exception e) {
                        e.printStackTrace();
                        refreshButtonState();
                    } finally {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                downloading = false;
                progressBar.setVisibility(View.INVISIBLE);
                progressText.setVisibility(View.INVISIBLE);
                refreshButtonState();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the pay helper created in loadFilterData.
        if (payHelper != null) {
            payHelper.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (getActivity() == null) {
            return;
        }

        // Only request code 199 is handled, and only the first grant result is checked; an empty
        // array means the request was cancelled and is treated as a denial.
        if (requestCode == 199) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length>0
                    && grantResults[0]== PackageManager.PERMISSION_GRANTED){

                applyFilter();
            }else
            {
                Toast.makeText(getActivity(),"Permission denied!!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks purchase first: an unpaid, locked group always starts a purchase here, even if
     * downloaded; otherwise it applies a downloaded group or starts the download.
     */
    protected View.OnClickListener downloadClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            if (getActivity() == null) {
                return;
            }

            // No pay
            if (group.needBuy && !PurchaseManager.isGroupUnlocked(getActivity(), group)) {
                EventTracker.logEvent("APPPAY_MAINSHOP_CLICK", "shoppage_" + group.skuId);
                startPurchase(); //launch pay
            } else if (FilterRepository.getInstance(getActivity()).isGroupDownloaded(group.groupId)) {  // Apply
                applyFilter();
            } else  {                                                        // download
                startDownload();
            }
        }
    };

    /**
     * Passes the fragment's own group to the callback, not the group parsed during download.
     */
    protected void applyFilter(){

        if (callback != null) {
            callback.onApply(group);
        }
    }

    /**
     * Clears waitingForCoins so that returning from the purchase flow does not pop the coin tip in
     * onResume; payHelper must already exist, so loadFilterData must have run.
     */
    protected void startPurchase(){
        EncourageTracker.trackUnlockAttempt(canUnlockWithCoins(),true);
         waitingForCoins=false;
        payHelper.launchPurchase(getActivity(), group.skuId);
    }

    /**
     * Sets waitingForCoins so onResume can show the tip after the user returns from the
     * coin-earning screen. If the panel is visible and the coins already cover the cost, the tip
     * shows at once; otherwise the earning activity opens.
     */
    private void onEncourageClick() {
        if (getActivity() == null) {
            return;
        }

        waitingForCoins=true;
        if( encourageContainer.getVisibility() == View.VISIBLE &&
                EncourageCoinsManager.getInstance().getCoins(getActivity()) >= EncourageCoinsManager.unlockCost ) {
            showCoinsTip();
        } else {
            EncourageTracker.trackEntry();
            EncourageTracker.trackUnlockAttempt(canUnlockWithCoins(),false);
            Intent intent = new Intent(getActivity(), FEncourageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns false while detached; otherwise the coin manager decides.
     */
    private boolean canUnlockWithCoins() {
        if (getActivity() == null) {
            return false;
        }
        return EncourageCoinsManager.getInstance().canUnlock(getActivity());
    }


    // FEncourageCoinsTipView delegate
    FEncourageCoinsTipView  coinsTipView;
    /**
     * True after an encourage click and false after a purchase starts; onResume reads it.
     */
    protected boolean   waitingForCoins = false;
    @Override
    public void onExchange() {
        try {
            if (getActivity() == null) {
                return;
            }

            EncourageTracker.trackCoinsUnlock(group.skuId);
            PurchaseManager.setGroupPurchased(getActivity(), this.group, true);
            EncourageCoinsManager.getInstance().consumeCoins(getActivity());

            loadFilterData();


            String tip = String.format(getString(R.string.fe_exchange_tip), EncourageCoinsManager.unlockCost, EncourageCoinsManager.getInstance().getCoins(getActivity()));
            Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();

        } catch (Throwable e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        if( encourageContainer.getVisibility() == View.VISIBLE &&
                EncourageCoinsManager.getInstance().getCoins(getActivity()) >= EncourageCoinsManager.unlockCost  && EncourageCoinsManager.unlockCost != 0 &&
                waitingForCoins ) {
            showCoinsTip();
        }
    }
    /**
     * Reuses a single tip view, detaching it from any previous parent first, because adding a view
     * that still has a parent throws; it is then added at full size over mainContainer.
     */
    private void showCoinsTip() {
        if (getActivity() == null) {
            return;
        }

        if ( coinsTipView!=null){
            if (coinsTipView.getParent()!=null){
                ((ViewGroup)coinsTipView.getParent()).removeView(coinsTipView);
            }
        } else {
            coinsTipView = new FEncourageCoinsTipView(getActivity());
        }
        coinsTipView.setLisenter(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainContainer.addView(coinsTipView,params);
    }


    /**
     * Reads the enclosing fragment's group and filterItems directly; the context argument is not
     * stored.
     */
    public class FilterPageAdapter extends PagerAdapter {

        public FilterPageAdapter(Context context) {

        }

        @Override
        public int getCount() {
            // A non-filter group has no pages.
            if (group == null || group.filterType != AppPayType.Filter) {
                return 0;
            }

            if (filterItems == null) {
                return 0;
            }

            return filterItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * The page view itself is returned as the key, which is what isViewFromObject compares
         * against; non-filter groups return null, but getCount is 0 for them.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (group.filterType  == AppPayType.Filter) {
                AppPayItemInfo info = filterItems.get(position);

                view = new FilterGalleryItemView(container.getContext(), null);
                ((FilterGalleryItemView)view).filldataWithFilter(info);
                container.addView(view);
            }

            return view;
        }

        /**
         * Removes the single page view when a list exists; if filterItems is null, it clears the
         * whole container instead.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // remove the page view from the container

            if (filterItems != null) {

                if (object instanceof View) {
                    container.removeView((View) object);
                }

            } else {
                container.removeAllViews();
            }

        }
    }

    /**
     * onBack is fired by the back button and onApply by applyFilter, both with the fragment's
     * group.
     */
    public interface Callback {
        void onBack(AppPayGroup group);
        void onApply(AppPayGroup group);
    }
}
