package com.brinedor.pay.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.paymodel.AppPayItemInfo;

import java.io.InputStream;

import unnamed.ImageLoader3;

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
            ImageLoader3.with(getContext()).load(info.icon).asBitmap().into(imageView);
            return;
        }
        try {
            InputStream in = getContext().getAssets().open(info.icon);
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
