/*
 * List cell for a mark item that inflates an image, a selection frame, a watermark container and a
 * title. setViewBg binds a PrismaMarkItem: it stores the item, loads its image through the given
 * MarkImageLoader, shows or hides the title and sets the container margins from markPosition.
 * setSelected shows or hides the selection frame, and getCurMarkItem returns the item from the
 * last bind.
 */
package com.brinedor.prismalib.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.DensityUtil;
import unnamed.ImageDownloader;
import unnamed.MarkImageLoader;
import unnamed.PrismaMarkItem;

public class PrismaHandleItemView  extends RelativeLayout {

    private ImageView imageview;
    private FrameLayout selectFrameView;
    private FrameLayout watermarkContainer;
    private ImageDownloader imageDownloader;

    private PrismaMarkItem curMarkItem;
    private TextView mItemTextView;

    public PrismaHandleItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PrismaHandleItemView(Context context) {
        super(context);
        init();
    }

    /**
     * setViewBg also shows the frame, so whichever of the two calls comes last decides whether the
     * frame is visible.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        if (selected) {
            selectFrameView.setVisibility(VISIBLE);
        }
        else {
            selectFrameView.setVisibility(GONE);
        }
    }

    /**
     * Shared by both constructors; attachToRoot is true, so the inflated views become children of
     * this layout.
     */
    private void init() {

        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_prisma_item, this, true);

        imageview = (ImageView) findViewById(R.id.imageview);
        selectFrameView = (FrameLayout) findViewById(R.id.selectframe);
        watermarkContainer = (FrameLayout) findViewById(R.id.centerwatermark);
        mItemTextView = (TextView) findViewById(R.id.itemtextview);

    }

    public void setViewBg(MarkImageLoader markImageLoader, PrismaMarkItem curMarkItem, int markPosition) {
         // A null item returns before any change, so the earlier item, image, title and margins
         // stay in place.
         if ( curMarkItem == null ) {
             return;
         }

         this.curMarkItem = curMarkItem;

        // Every bind shows the container and the frame, even for an unselected item, until
        // setSelected(false) runs.
        watermarkContainer.setVisibility(VISIBLE);

        selectFrameView.setVisibility(VISIBLE);

        // Without a loader the image view keeps whatever image an earlier bind left in it.
        if (markImageLoader != null ) {
            markImageLoader.load(curMarkItem, imageview);
        }

        //设置标题
        if ( this.curMarkItem.getTitle() != null && this.curMarkItem.getTitle().length() != 0 ) {
            mItemTextView.setVisibility(VISIBLE);
            mItemTextView.setText(this.curMarkItem.getTitle());
        }
        else {
            // Null and empty titles both hide the text view.
            mItemTextView.setVisibility(GONE);
        }


        // LayoutParams here is RelativeLayout.LayoutParams; the cast assumes the container's
        // parent in the inflated layout is a RelativeLayout.
        RelativeLayout.LayoutParams container_params = (LayoutParams) watermarkContainer.getLayoutParams();

        if ( container_params != null ) {

            // Position 3 gives 10dp on all four sides, while 2 and 1 both give 10dp top, bottom
            // and left with right 0; any other value leaves the margins from the layout or an
            // earlier bind.
            if (  markPosition == 3 ) {
                container_params.bottomMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.topMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.rightMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.leftMargin = DensityUtil.dip2px(getContext(),10.0F);
            }
            else if ( markPosition == 2  ) {
                container_params.bottomMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.topMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.leftMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.rightMargin = 0;
            }
            else if ( markPosition == 1 ) {
                container_params.bottomMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.topMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.leftMargin = DensityUtil.dip2px(getContext(),10.0F);
                container_params.rightMargin = 0;
            }

            // Changing the params object does not by itself trigger a new layout; this call
            // applies the new margins.
            watermarkContainer.requestLayout();
        }
    }

    public void setViewH(int h) {
    }
    public PrismaMarkItem getCurMarkItem() {
        return curMarkItem;
    }
}
