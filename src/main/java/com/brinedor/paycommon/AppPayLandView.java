/*
 * Shows one filter group as a wide list row whose height follows the screen width.
 * handleFilterData resets the row's sizes and visibility, loads the cover with Glide, and uses
 * setDownloadBtn to choose a buy, download or apply style. Children are looked up once in
 * initSelf. Each bind restores the default layout before applying the group, so a reused instance
 * keeps no earlier layout or visibility. Button and unlock taps report back through the
 * PayCallback given to setLisenter.
 */
package com.brinedor.paycommon;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.encourage.FEncourageActivity;
import com.brinedor.inapppay.R;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;
import com.bumptech.glide.Glide;

import unnamed.EncourageStatus;
import unnamed.DensityUtil;
import unnamed.PayCallback;
import unnamed.PurchaseManager;
import unnamed.UnlockManager;
import unnamed.FilterRepository;

/**
 *  单个列表项
 */
public class AppPayLandView extends FrameLayout {

    private static final String     TAG = "AppPayLandView";
    private ImageView ivContent;                //lib headImage view
    private TextView txt_detail;               //lib title filter view
    /**
     * Gets buy and unlock events. It may stay null, and then those taps only do their other work,
     * such as setting the pending flag or starting the activity.
     */
    private PayCallback         mLisenter = null;
    private ImageView filterUseLogo;
    private FrameLayout                   btn_dowmload;//button ,for download or apply
    /**
     * Sku of the last bound group, read by the unlock click handler to pass to onError.
     */
    String skuId = null;
    private TextView filterUseText;
    FrameLayout btnUnlock;
    TextView unlockText;
    View lineView;
    private FrameLayout root;

    public void setLisenter(PayCallback mLisenter) {
        this.mLisenter = mLisenter;
    }

    public AppPayLandView(Context context) {
        super(context);
        initSelf();
    }

    public AppPayLandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    public AppPayLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelf();
    }

    /**
     * Inflates the row into this frame and gives the root a first size of full screen width by
     * half the screen height plus 40 dp. handleFilterData replaces that height with one based on
     * the screen width.
     */
    private void initSelf() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.filter_list_land_view, this, true);
        root = (FrameLayout) findViewById(R.id.root);
        // The cast to FrameLayout's LayoutParams holds because the inflate call above attaches the
        // root to this FrameLayout.
        LayoutParams viewParams = (LayoutParams) root.getLayoutParams();
        viewParams.width = DensityUtil.getScreenWidth(getContext());
        viewParams.height = (int)(DensityUtil.getScreenHeight(getContext())/2f+DensityUtil.dip2px(getContext(),40));
        root.setLayoutParams(viewParams);

        ivContent = (ImageView) findViewById(R.id.iv_content);
        txt_detail = (TextView) findViewById(R.id.txt_detail);
        btn_dowmload = (FrameLayout) findViewById(R.id.btn_download);

        lineView = root.findViewById(R.id.line_view);
        btnUnlock = (FrameLayout) findViewById(R.id.unlock_container);
        btnUnlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnUnlockClicked();
            }
        });
        filterUseText = (TextView) findViewById(R.id.filter_use_text);
        filterUseLogo = (ImageView) findViewById(R.id.filter_down_logo);
        unlockText = (TextView) findViewById(R.id.filter_unlock_text);
        unlockText.setText(getContext().getString(R.string.fe_unlock_for_free));
    }

    /**
     * When the unlock container is shown and UnlockManager's reward count has reached
     * REQUIRED_COUNT, the listener's onError gets the stored skuId. Otherwise it sets the
     * EncourageStatus pending flag and starts FEncourageActivity. Any throwable is printed and
     * swallowed.
     */
    private void btnUnlockClicked() {
        try {
            if (btnUnlock.getVisibility() == View.VISIBLE && UnlockManager.getInstance().getRewardCount(getContext()) >= UnlockManager.REQUIRED_COUNT) {
                if (mLisenter != null) {
                    mLisenter.onError(skuId);
                }
            } else {
                EncourageStatus.setPending(true, false);
                Intent i = new Intent(getContext(), FEncourageActivity.class);
                getContext().startActivity(i);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Applies one of four looks to the button, its icon, its text color and the label background.
     * The unlock container and divider show only when hasUnlocked is true. isShowDownLoad counts
     * only when filterNeedBuy is false, and hasUnlocked changes the style only when filterNeedBuy
     * is true.
     */
    private void setDownloadBtn(boolean hasUnlocked, boolean filterNeedBuy, boolean isShowDownLoad, String tip) {

        try {
            btnUnlock.setVisibility(hasUnlocked?View.VISIBLE:View.GONE);
            lineView.setVisibility(hasUnlocked?View.VISIBLE:View.GONE);
            filterUseText.setText(tip);
            // Buy state: green text on white when an unlock is available, otherwise a lock icon on
            // blue.
            if (filterNeedBuy) {
                if (hasUnlocked) {
                    filterUseLogo.setVisibility(View.GONE);
                    btn_dowmload.setBackgroundResource(R.color.white);
                    filterUseText.setTextColor(getResources().getColor(R.color.filter_lib_green));
                    txt_detail.setBackgroundColor(getResources().getColor(R.color.filter_lib_green));
                } else {
                    filterUseLogo.setVisibility(View.VISIBLE);
                    filterUseLogo.setBackgroundResource(R.drawable.fe_lock);
                    btn_dowmload.setBackgroundResource(R.color.filter_lib_blue);
                    filterUseText.setTextColor(getResources().getColor(R.color.white));
                    txt_detail.setBackgroundColor(getResources().getColor(R.color.filter_lib_blue));
                }
            } else {
                // Free state: a download icon on red for groups not yet downloaded, or no icon on
                // the apply background for downloaded ones, as handleFilterData passes it.
                if (isShowDownLoad) {
                    filterUseLogo.setVisibility(View.VISIBLE);
                    filterUseLogo.setBackgroundResource(R.drawable.fe_download);
                    btn_dowmload.setBackgroundResource(R.color.filter_lib_red);
                    filterUseText.setTextColor(getResources().getColor(R.color.white));
                    txt_detail.setBackgroundColor(getResources().getColor(R.color.filter_lib_red));
                } else {
                    filterUseLogo.setVisibility(View.GONE);
                    btn_dowmload.setBackgroundResource(R.color.filter_apply_bg);
                    filterUseText.setTextColor(getResources().getColor(R.color.white));
                    txt_detail.setBackgroundColor(getResources().getColor(R.color.filter_apply_bg));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a group; a null group leaves the row as it was. Every step runs in one try, so an
     * exception partway, such as a null filterInfos, stops the later steps and keeps the earlier
     * ones.
     */
    public void handleFilterData(final AppPayGroup a) {
        if (null == a) {
            return;
        }

        try {
            // These defaults are restored first because a reused row may last have shown an AD or
            // ALLBUY group, which hides these children.
            findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
            // Default row: the root is getItemHeight plus 40 dp tall, and the image leaves a 40 dp
            // strip at the bottom for the button. For a 1080 px wide screen that is 507 px plus
            // the pixel value of 40 dp.
            LayoutParams viewLayoutParams = (LayoutParams) root.getLayoutParams();
            viewLayoutParams.width = DensityUtil.getScreenWidth(getContext());
            viewLayoutParams.height = getItemHeight()+DensityUtil.dip2px(getContext(),40);
            root.setLayoutParams(viewLayoutParams);
            FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            viewParams.bottomMargin = DensityUtil.dip2px(getContext(),40);
            findViewById(R.id.iv_content).setLayoutParams(viewParams);

            skuId = a.skuId;
            if (a.bigIcon != null && !a.bigIcon.isEmpty() && a.bigIcon.startsWith("http")) {
                Glide.with(getContext()).load(a.bigIcon).asBitmap().into(ivContent);
            } else if (a.bigIcon != null && !a.bigIcon.isEmpty()) {
                Glide.with(getContext()).load(String.format("file:///android_asset/%s", a.bigIcon)).asBitmap().into(ivContent);
            }

            // Only Filter and Prisma groups set the count label; three entries in filterInfos show
            // "3 filters". Other types keep the earlier text.
            if (a.filterType == AppPayType.Filter) {
                txt_detail.setVisibility(View.VISIBLE);
                txt_detail.setText(a.filterInfos.size() + " filters");
            } else if (a.filterType == AppPayType.Prisma) {
                txt_detail.setVisibility(View.VISIBLE);
                txt_detail.setText(a.filterInfos.size() + " filters");
            }

            //filter about buy handle
            if (handleFilterNeedBuy(a) && !FilterRepository.getInstance(getContext()).isGroupDownloaded(a.groupId)) {//filter not buy
                // Reached only for groups that need buying and are not downloaded; a downloaded
                // group takes the free branch even if needBuy holds. The label is "Get it for "
                // plus the price from PurchaseManager.
                String skuPrice = PurchaseManager.getSkuPrice(getContext(), a.skuId);
                setDownloadBtn(UnlockManager.getInstance().isUnlocked(getContext()), true, true, "Get it for " + skuPrice);
                // On release, the listener reads isUnlocked again, sets the pending flag with it,
                // and hands the captured group to onGroupRestored. Returning true for every event
                // claims the whole gesture, which lets ACTION_UP arrive here.
                btn_dowmload.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            EncourageStatus.setPending(UnlockManager.getInstance().isUnlocked(getContext()), true);
                            if (mLisenter != null) {
                                mLisenter.onGroupRestored(a);
                            }
                        }
                        return true;
                    }
                });
            } else {
                btn_dowmload.setVisibility(View.VISIBLE);
                // Free rows forward touches to the cover image and return false, so the button's
                // own handling continues. Setting a new listener on every bind drops any buy
                // handler left from an earlier group.
                btn_dowmload.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ivContent.dispatchTouchEvent(event);
                        return false;
                    }
                });
                // Downloaded groups show apply without an icon; others show download with its
                // icon. hasUnlocked is false in both calls, so the unlock container stays hidden.
                if (FilterRepository.getInstance(getContext()).isGroupDownloaded(a.groupId)) {
                    setDownloadBtn(false, false, false, getContext().getString(R.string.apply));
                } else {
                    setDownloadBtn(false, false, true, getContext().getString(R.string.download));
                }
            }

            //需要specialcell布局
            if(a.filterType == AppPayType.AD||a.filterType == AppPayType.ALLBUY){
                // AD and ALLBUY rows show only the image and drop the 40 dp strip: the root
                // shrinks to getItemHeight and the image margin goes to 0. The same params objects
                // are changed and set again so the new sizes take effect.
                findViewById(R.id.iv_next).setVisibility(View.GONE);
                findViewById(R.id.txt_detail).setVisibility(View.GONE);
                findViewById(R.id.btn_download).setVisibility(View.GONE);
                viewLayoutParams.height = getItemHeight();
                root.setLayoutParams(viewLayoutParams);
                viewParams.bottomMargin = 0;
                findViewById(R.id.iv_content).setLayoutParams(viewParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates 47 percent of the screen width; 1080 px gives 507.6, which becomes 507.
     */
    private int getItemHeight() {
        return (int) ((float)DensityUtil.getScreenWidth(getContext())*0.47);
    }

    /**
     * Sets the cover from a drawable resource; a later bind with a non-empty bigIcon loads over
     * it.
     */
    public void setContentResource(int resid) {
        ivContent.setImageResource(resid);
    }


    /**
     * handle is need to buy filter
     *
     * @param group filter group
     * @return true:need to buy,false:use free
     */
    private boolean handleFilterNeedBuy(AppPayGroup group) {
        // Both checks must hold, so a needBuy group that PurchaseManager reports as unlocked
        // counts as free.
        return group.needBuy && !PurchaseManager.isGroupUnlocked(getContext(), group);
    }
}
