package com.brinedor.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.paymodel.AppPayItemInfo;
import com.bumptech.glide.Glide;

import unnamed.AssetBitmapLoader;

/**
 * One page of the filter gallery: the filter's sample picture, filling the page.
 */
public class FilterGalleryItemView extends FrameLayout {
    private final ImageView imageView;

    public FilterGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The icon is a web address or a path in the assets.
     */
    public void filldataWithFilter(AppPayItemInfo info) {
        if (info.icon == null || info.icon.isEmpty()) {
            return;
        }
        if (info.icon.startsWith("http")) {
            Glide.with(getContext()).load(info.icon).asBitmap().into(imageView);
            return;
        }
        imageView.setImageBitmap(AssetBitmapLoader.loadBitmap(info.icon));
    }
}
