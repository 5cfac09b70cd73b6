/*
 * Builds an ad card in code: a picture at full width whose height follows the image's ratio, then
 * a title and a description. setData fills the views from an AdItem. The click listener is set
 * once in the constructor but reads the current item, so rebinding changes what a tap opens.
 */
package com.brinedor.savepagescrollview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AdItem;
import unnamed.ImageLoader;
import unnamed.MarketHelper;

/**
 * A big-picture ad of the save page: its picture over its title and text; a tap opens its link.
 */
public class FotoBigPicAdViewItem extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descView;
    private AdItem item;

    public FotoBigPicAdViewItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        addView(titleView);
        descView = new TextView(context);
        addView(descView);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an item or a clickUrl, a tap does nothing.
                if (item != null && item.clickUrl != null) {
                    MarketHelper.openSchemeUrl(getContext(), item.clickUrl);
                }
            }
        });
    }

    public void setData(AdItem item) {
        this.item = item;
        // The old picture is cleared before any new load, and null fields show as empty text.
        imageView.setImageBitmap(null);
        titleView.setText(item != null && item.title != null ? item.title : "");
        descView.setText(item != null && item.description != null ? item.description : "");
        if (item != null && item.imageUrl != null) {
            ImageLoader.getInstance().load(getContext(), item.imageUrl, imageView, 0);
        }
    }
}
