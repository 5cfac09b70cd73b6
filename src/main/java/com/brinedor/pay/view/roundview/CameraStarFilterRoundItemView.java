/*
 * Cell view for one filter in a round-icon strip: it inflates its own layout, then shows a
 * FilterItem's name, icon, download/buy badge and selection state. The caller stores the item with
 * setFilterHoloder and pushes each visual part through separate setters. Icons are loaded with
 * Glide from an asset, a remote URL or a local file, depending on the item.
 */
package com.brinedor.pay.view.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.enstylefilter.R;
import com.brinedor.paymodel.ResType;
import com.bumptech.glide.Glide;

import unnamed.FilterItem;

public class CameraStarFilterRoundItemView  extends FrameLayout {
    private FrameLayout mState;
    private ImageView mResIcon;
    private TextView mResText;
    private FrameLayout mFilterView;
    private FrameLayout maskView;
    private ImageView downloadFlag;
    // data
    private FilterItem mCurHolder;
    private boolean isButtle = false;
    private boolean isFolder = true;
    /**
     * Inflates the layout with this view as the attached root, then caches the child views that
     * the setters change.
     */
    public CameraStarFilterRoundItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_camera_star_filter_item_round, this, true);
        this.mState = (FrameLayout) this.findViewById(R.id.item_state);
        this.mResIcon = (ImageView) this.findViewById(R.id.item_icon);
        this.mResText = (TextView) this.findViewById(R.id.item_text);
        this.mFilterView = (FrameLayout)this.findViewById(R.id.ly_item_view);
        maskView = (FrameLayout) findViewById(R.id.mask_select);

        downloadFlag = (ImageView) findViewById(R.id.downloadFlag);

    }

    public void setFilterHoloder(FilterItem holder) {
        this.mCurHolder = holder;
    }


    public FilterItem getFilterHoloder() {
        return this.mCurHolder;
    }

    public void setIsFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }

    public void setFilterName(String name) {
        // Showing a name also resets the view's selected state, so a recycled cell does not keep
        // an old highlight.
        this.setSelected(false);
        this.mResText.setText(name);
        // The text shows only when the name is non-null, non-empty and does not contain "more".
        // For example, "Vivid" is visible, while "" or "more" leaves the label INVISIBLE, which
        // still reserves its space.
        if(name != null && !name.isEmpty()&& !name.contains("more")){
            this.mResText.setVisibility(View.VISIBLE);
        }else{
            this.mResText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * flagResId is applied only when show is true; hiding uses GONE, so the badge takes no space.
     */
    public void setDownloadAndBuyFlag(boolean show, int flagResId){
        if(!show){
            downloadFlag.setVisibility(View.GONE);
        }else{
            downloadFlag.setVisibility(View.VISIBLE);
            downloadFlag.setBackgroundResource(flagResId);
        }
    }

    public void setFilterIcon(FilterItem holder) {
        try {
            if (null != holder && null != holder.iconName) {
                Log.d("++++++", "icon: " + holder.iconName);

                if (holder.isMore()) {
                    mResIcon.setImageResource(R.drawable.gr_enstyle_more_round);
                } else {
                    if (holder.resType == ResType.ASSET) {
                        String fmt = "file:///android_asset/%s";
                        Glide.with(getContext())
                                .load(String.format(fmt, holder.iconName))
                                .centerCrop()
                                .into(mResIcon);
                    } else {
                        if(holder.iconName.contains("http")){
                            Glide.with(getContext())
                                    .load(holder.iconName)
                                    .centerCrop()
                                    .into(mResIcon);
                        }else {
                            String fmt = "file://%s";
                            Glide.with(getContext())
                                    .load(String.format(fmt, holder.iconName))
                                    .centerCrop()
                                    .into(mResIcon);
                        }
                    }

                }


            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public String getFilterName() {
        return this.mResText.getText().toString();
    }

    public void setFilterPath(String path) {
        // The path is stored only as the icon view's tag and is not used to load an image here.
        this.mResIcon.setTag(path);
    }

    public boolean isBattle() {
        return this.isButtle;
    }

    /**
     * When selected, a folder cell shows the state frame and other cells show the mask; the two
     * are never visible together, and deselecting hides both.
     */
    public void setIsSelected(boolean isSelected) {
        if (isSelected) {
            if(this.isFolder)
            {
                mState.setVisibility(VISIBLE);
                this.maskView.setVisibility(INVISIBLE);
            }
            else{
                mState.setVisibility(INVISIBLE);
                this.maskView.setVisibility(VISIBLE);
            }

        } else {
            mState.setVisibility(INVISIBLE);
            this.maskView.setVisibility(INVISIBLE);
        }
    }
}
