/*
 * Shows one filter group as a list row. handleFilterData reads an AppPayGroup, loads its cover
 * image with Glide, and uses setDownloadBtn to pick one of four button styles. The style depends
 * on whether the group must be bought, whether it is downloaded, and whether an unlock is
 * available. initSelf looks up the inflated children once, so handleFilterData must run after
 * construction and can run again on the same instance when a list reuses it. Taps go back out
 * through the PayCallback given to setLisenter, from either the buy button or the unlock
 * container.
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

public class AppPayItemView extends FrameLayout {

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
     * Sku of the last bound group. The unlock click handler has no access to the group, so it
     * reads this value to pass to onError.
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

    public AppPayItemView(Context context) {
        super(context);
        initSelf();
    }

    public AppPayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSelf();
    }

    public AppPayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSelf();
    }

    /**
     * Inflates the row layout into this frame and sizes the root to full screen width by half the
     * screen height plus 40 dp. For a 1920 px tall screen that is 960 px plus the pixel value of
     * 40 dp. This sizing runs once per instance, so reused rows keep it.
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
        // The label is fixed here; per group, only the container's visibility changes.
        unlockText.setText(getContext().getString(R.string.fe_unlock_for_free));
    }

    /**
     * Decides at click time. When the unlock container is shown and the reward count from
     * UnlockManager has reached REQUIRED_COUNT, the listener's onError gets the stored skuId.
     * Otherwise it sets the EncourageStatus pending flag and starts FEncourageActivity from this
     * view's context. Any throwable is printed and swallowed, so a failure does not leave the
     * click handler.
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
     * Applies one of four looks to the button background, its icon, its text color and the detail
     * label background. The unlock container and divider show only when hasUnlocked is true.
     * isShowDownLoad is read only when filterNeedBuy is false, and hasUnlocked changes the style
     * only when filterNeedBuy is true.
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
                // Free state: as handleFilterData passes it, a download icon on red for groups not
                // yet downloaded, or no icon on the apply background for downloaded ones.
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
     * Binds a group to this row; a null group leaves the row as it was. Every step runs inside one
     * try, so an exception partway, such as a null filterInfos, stops the later steps and keeps
     * the earlier ones.
     */
    public void handleFilterData(final AppPayGroup a) {
        if (null == a) {
            return;
        }

        try {
            skuId = a.skuId;
            if (a.bigIcon != null && !a.bigIcon.isEmpty() && a.bigIcon.startsWith("http")) {
                Glide.with(getContext()).load(a.bigIcon).asBitmap().into(ivContent);
            } else if (a.bigIcon != null && !a.bigIcon.isEmpty()) {
                Glide.with(getContext()).load(String.format("file:///android_asset/%s", a.bigIcon)).asBitmap().into(ivContent);
            }

            // Only Filter and Prisma groups set the count label; three entries in filterInfos show
            // "3 filters". Other types keep the label's previous text.
            if (a.filterType == AppPayType.Filter) {
                txt_detail.setVisibility(View.VISIBLE);
                txt_detail.setText(a.filterInfos.size() + " filters");
            } else if (a.filterType == AppPayType.Prisma) {
                txt_detail.setVisibility(View.VISIBLE);
                txt_detail.setText(a.filterInfos.size() + " filters");
            }

            //filter about buy handle
            if (handleFilterNeedBuy(a) && !FilterRepository.getInstance(getContext()).isGroupDownloaded(a.groupId)) {//filter not buy
                // Reached only when the group needs buying and is not downloaded. A group that
                // needs buying but is already downloaded takes the free branch and shows apply.
                // The label is "Get it for " followed by the price string from PurchaseManager.
                String skuPrice = PurchaseManager.getSkuPrice(getContext(), a.skuId);
                setDownloadBtn(UnlockManager.getInstance().isUnlocked(getContext()), true, true, "Get it for " + skuPrice);
                // On release, the listener reads isUnlocked again instead of reusing the value
                // used for the button style. It sets the pending flag with that value, then hands
                // the captured group to onGroupRestored. Returning true for every event claims the
                // whole gesture, which lets ACTION_UP reach this listener.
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
                // Free rows forward each touch to the cover image and return false, so the
                // button's own handling still runs. The listener is replaced on every bind, so a
                // reused row never keeps the buy handler of an earlier group.
                btn_dowmload.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        ivContent.dispatchTouchEvent(event);
                        return false;
                    }
                });
                // Downloaded groups get the apply label without an icon; others get the download
                // label and icon. hasUnlocked is false in both calls, so the unlock container
                // stays hidden.
                if (FilterRepository.getInstance(getContext()).isGroupDownloaded(a.groupId)) {
                    setDownloadBtn(false, false, false, getContext().getString(R.string.apply));
                } else {
                    setDownloadBtn(false, false, true, getContext().getString(R.string.download));
                }
            }

            //需要specialcell布局
            if(a.filterType == AppPayType.AD||a.filterType == AppPayType.ALLBUY){
                // AD and ALLBUY groups show only the image: the arrow, label and button are hidden
                // and the image's bottom margin drops to 5 dp. Every other type restores them with
                // a 38 dp margin, which resets a reused row that last showed one of those types.
                findViewById(R.id.iv_next).setVisibility(View.GONE);
                findViewById(R.id.txt_detail).setVisibility(View.GONE);
                findViewById(R.id.btn_download).setVisibility(View.GONE);
                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                viewParams.bottomMargin = DensityUtil.dip2px(getContext(),5);
                findViewById(R.id.iv_content).setLayoutParams(viewParams);
            }else{
                findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
                findViewById(R.id.txt_detail).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_download).setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                viewParams.bottomMargin = DensityUtil.dip2px(getContext(),38);
                findViewById(R.id.iv_content).setLayoutParams(viewParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the cover from a drawable resource. A later handleFilterData with a non-empty bigIcon
     * loads over it.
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
        // Both checks must hold, so a group flagged needBuy that PurchaseManager reports as
        // unlocked counts as free.
        return group.needBuy && !PurchaseManager.isGroupUnlocked(getContext(), group);
    }
}
