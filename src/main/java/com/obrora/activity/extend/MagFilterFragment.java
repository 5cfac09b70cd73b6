/*
 * Extends the filter gallery fragment with a background color that follows the pager and an
 * animated download button. onCreateView puts a FilterPageAdapter into the inherited pager and
 * hooks a page listener that seeks a never-started ARGB animator as the user scrolls. It also
 * installs a click handler that starts a purchase, applies a group already downloaded, or widens
 * the button and then downloads the group's zip. A good download is parsed into a new group, which
 * takes its display fields from the current one and is stored in FilterRepository. The button then
 * collapses back; on failure it collapses too. Instances come from newInstance2.
 */
package com.obrora.activity.extend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.comlib.ui.CircleProgressView;
import com.brinedor.pay.activity.FilterGalleryFragment;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.obrora.activity.R;

import unnamed.DownloadCallback;
import unnamed.EventTracker;
import unnamed.FileDownloader;
import unnamed.FilterGroupParser;
import unnamed.FilterRepository;
import unnamed.PurchaseManager;

public class MagFilterFragment extends FilterGalleryFragment {

    /**
     * Never started; onPageScrolled seeks it with setCurrentPlayTime, so the background color
     * tracks the scroll position.
     */
    ValueAnimator colorAnimator = null;

    private TextView totalNumView;
    /**
     * Recorded on the first expand and kept afterwards, so every later expand and collapse
     * animates between the same two sizes.
     */
    private int initialWidth;
    private int initialHeight;
    /**
     * Fallback colors for pages whose item has no color or an unparseable one, chosen by page
     * index modulo 6.
     */
    private static final int PALETTE_COLORS[] = { 0xFF6BC79A,0xFFDDB34A,0xFFE68771,0xFFD9668A,0xFF867DDD,0xFF67ACCA};

    private CircleProgressView progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Stays hidden until onPageSelected first fills in the counter.
        pageCounter = (TextView)rootView.findViewById(R.id.txt_number);
        pageCounter.setVisibility(View.INVISIBLE);

        totalNumView = (TextView)rootView.findViewById(R.id.tv_total_num);
        totalNumView.setVisibility(View.INVISIBLE);

        progressView = (CircleProgressView) rootView.findViewById(R.id.circle_progress);

        // Must be set before loadFilterData, which sizes the color array from this adapter's
        // count.
        pageAdapter = new FilterPageAdapter(getContext());

        viewPager.setPageMargin(40);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pageAdapter);
        pageIndicator.setViewPager(viewPager);

        // the listener drives both the background color animation and the page counter
        pageIndicator.setOnPageChangeListener(pageChangeListener);

        downloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click can arrive after the fragment has detached, and every branch below
                // needs the activity.
                if (getActivity() == null) {
                    return;
                }

                // The purchase check comes first, so a locked paid group is never applied or
                // downloaded from here.
                if (group.needBuy && !PurchaseManager.isGroupUnlocked(getActivity(), group)) {
                    EventTracker.logEvent("APPPAY_MAINSHOP_CLICK", "shoppage_" + group.skuId);
                    startPurchase();
                } else if (FilterRepository.getInstance(getActivity()).isGroupDownloaded(group.groupId)) {
                    applyFilter();
                } else {
                    // The download itself starts only when this widening animation ends.
                    animateExpand(v);

                }
            }
        };

        downloadButton.setOnClickListener(downloadClickListener);

        // Runs last, once the adapter and mainContainer exist, because it reads both.
        loadFilterData();

        return rootView;
    }


    /**
     * Copies the given group's data into the fragment's own group object instead of keeping the
     * reference. It also sets flurryContent to the same shoppage_ label that the purchase click
     * logs.
     */
    public static MagFilterFragment newInstance2(AppPayGroup payGroup, Callback callback){

        MagFilterFragment magFilterFragment = new MagFilterFragment();
        magFilterFragment.callback = callback;
        magFilterFragment.group.cloneWithGroup(payGroup);
        magFilterFragment.group.flurryContent ="shoppage_"+payGroup.skuId;
        return magFilterFragment;
    }
    @Override
    public void setButtonState(boolean visible, boolean needsPurchase, boolean needsDownload, String buttonText) {
        try {
            encourageContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            useText.setText(buttonText);

            if (needsPurchase) {
                if (visible) {
                    useIcon.setVisibility(View.GONE);
                    useText.setTextColor(getResources().getColor(R.color.filter_lib_green));
                } else {
                    useIcon.setVisibility(View.VISIBLE);
                    useIcon.setBackgroundResource(R.drawable.fe_lock);
                    useText.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (needsDownload) {
                useIcon.setVisibility(View.VISIBLE);
                useIcon.setBackgroundResource(R.drawable.fe_download);
                useText.setTextColor(getResources().getColor(R.color.white));
            } else {
                useIcon.setVisibility(View.GONE);
                useText.setTextColor(getResources().getColor(R.color.black));
                downloadButton.setBackgroundResource(R.drawable.bg_download_btn_fill);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float v, int i1) {
            //changing mainContainer's color
            int pageCount = pageAdapter.getCount()-1;
            if(pageCount > 0){
                float t = position + v;
                t = t/pageCount;
                int currentTime = (int) (t * 3000);

                if(colorAnimator != null){
                    colorAnimator.setCurrentPlayTime(currentTime);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (group.filterType == AppPayType.Filter) {
                // Only Filter groups update the counter, and only for positions that have an item.
                if(filterItems.size() > position) {
                    currentPosition = position;
                    updatePageCounter(currentPosition, filterItems.size());
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // do nothing
        }
    };

    private void loadFilterData()
    {
        if(colorAnimator == null){
            // A placeholder single value, replaced below once pages exist.
            colorAnimator = ObjectAnimator.ofInt(mainContainer,"backgroundColor",Color.parseColor("#FF8019"));
        }
        colorAnimator.setTarget(mainContainer);
        // Clears the invalidate listener added by an earlier call, so repeated loads do not stack
        // listeners.
        colorAnimator.removeAllUpdateListeners();
        int pageCount = pageAdapter.getCount();

        int colors[] = new int[pageCount];

        for(int j=0;j<pageCount;j++){
            // Expects filterItems to hold at least as many entries as the adapter has pages; when
            // it is null or empty, every entry stays 0.
            if(filterItems != null && filterItems.size() > 0){
                String c = filterItems.get(j).mColor;
                if(c != null){
                    try {
                        colors[j] = Color.parseColor(c);
                    } catch (Exception e) {
                        colors[j] = PALETTE_COLORS[j%PALETTE_COLORS.length];
                    }
                }else{
                    colors[j] = PALETTE_COLORS[j%PALETTE_COLORS.length];
                }

            }
        }
        // With zero pages the animator keeps its one placeholder color.
        if(colors.length > 0){
            colorAnimator.setIntValues(colors);
        }
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setInterpolator(new LinearInterpolator());
        // This must match the 3000 multiplier in onPageScrolled, so the first page maps to the
        // first color and the last page to the last.
        colorAnimator.setDuration(3000);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Forces a redraw so each seeked color shows at once.
                if(mainContainer != null) mainContainer.invalidate();
            }
        });
    }

    private void animateExpand(final View view) {
        // A zero size means nothing is recorded yet.
        if (initialWidth <= 0) {
            initialWidth = view.getWidth();
        }

        if (initialHeight <= 0) {
            initialHeight = view.getHeight();
        }

        ValueAnimator anim = new ValueAnimator();
        anim.setDuration(500);
        // Moves the width from the original width to the original height, so a 300 by 100 button
        // narrows to 100 wide.
        anim.setIntValues(initialWidth, initialHeight);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                   @Override
                                   public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                       // Assumes the button sits inside a LinearLayout; other
                                       // parent types would fail this cast.
                                       LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                       layoutParams.width = (int) valueAnimator.getAnimatedValue();
                                       view.requestLayout();
                                   }
                               }
        );
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The progress ring appears and the download begins only once the button has
                // finished narrowing.
                progressView.setVisibility(View.VISIBLE);
                startDownload();
            }
        });
        anim.start();

        // Hides the label at once so it does not squeeze during the narrowing.
        useIcon.setVisibility(View.GONE);
        useText.setVisibility(View.INVISIBLE);
    }

    private void animateCollapse(final View view) {
        // Mirrors animateExpand: hides the ring, widens from the height value back to the width,
        // and restores the label when done.
        progressView.setVisibility(View.INVISIBLE);

        ValueAnimator anim = new ValueAnimator();
        anim.setDuration(500);
        anim.setIntValues(initialHeight, initialWidth);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                   @Override
                                   public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                       LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                                       layoutParams.width = (int) valueAnimator.getAnimatedValue();
                                       view.requestLayout();
                                   }
                               }
        );
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                useText.setVisibility(View.VISIBLE);
            }
        });
        anim.start();
    }

    private void updatePageCounter(int position, int count) {
        try {
            pageCounter.setVisibility(View.VISIBLE);
            // Shows a 1-based page number, so position 2 of 5 reads 3 / 5.
            pageCounter.setText(String.valueOf(position + 1));
            totalNumView.setVisibility(View.VISIBLE);
            totalNumView.setText(" / " + count);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startDownload() {

        // Only Filter groups with a non-empty zip URL download; otherwise the icon returns and the
        // button collapses straight back.
        if (group != null && group.groupZipUrl != null && !group.groupZipUrl.isEmpty() && group.filterType == AppPayType.Filter) {
            FileDownloader fileDownloader = new FileDownloader();
            // Five minutes, or 300000 ms.
            fileDownloader.setTimeout(5 * 60 * 1000);

            fileDownloader.download(getContext(), group.groupZipUrl, new DownloadCallback(){

                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(long downloadedBytes, long totalSize) {
                    // For example, 512 of 2048 bytes gives 0.25, which becomes 25 percent.
                    float progress = downloadedBytes / (float) totalSize;
                    int percent = (int) (progress * 100);
                    try {
                        progressView.setProgress(percent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int i, byte[] byteArray) {

                    if (byteArray != null) {
                        try {
                            byte[] data = byteArray;

                            // For example, group 7 is parsed under the key filterGroup_7.
                            String groupKey = String.format("filterGroup_%d", group.groupId);
                            AppPayGroup tmpGroup = FilterGroupParser.parseGroup(data, groupKey,  getActivity());

                            // The parsed group takes its names, icon, version and id from the
                            // current group. It is marked new and not needing a purchase or
                            // rating, since it is now stored locally.
                            tmpGroup.groupName = group.groupName;
                            tmpGroup.groupName_cn = group.groupName_cn;
                            tmpGroup.groupName_tw = group.groupName_tw;
                            tmpGroup.bigIcon = group.bigIcon;
                            tmpGroup.minVer = group.minVer;
                            tmpGroup.needRate = false;
                            tmpGroup.isNew = true;
                            tmpGroup.groupId = group.groupId;
                            tmpGroup.needBuy = false;
                            tmpGroup.filterType = group.filterType;

                            FilterRepository.getInstance(getActivity()).addGroup(tmpGroup);

                            // All flags false selects the filled, black-text apply look.
                            setButtonState(false,false,false,getResources().getString(R.string.apply));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finally {
                            // Runs even if parsing or storing throws, so the button collapses
                            // whenever bytes were received.
                            progressView.setVisibility(View.INVISIBLE);
                            downloadButton.setBackgroundResource(R.drawable.bg_download_btn_fill);

                            animateCollapse(downloadButton);

                            refreshButtonState();
                        }
                    }
                }

                @Override
                public void onFailure(int i, String errMsg) {
                    // The icon comes back here, and the label comes back when the collapse ends.
                    progressView.setVisibility(View.INVISIBLE);
                    useIcon.setVisibility(View.VISIBLE);
                    animateCollapse(downloadButton);
                }

            });
        } else {
            useIcon.setVisibility(View.VISIBLE);
            animateCollapse(downloadButton);
        }

    }

    private void refreshButtonState() {
    }
}
