/*
 * Builds a food overlay from the foodinfoview7 layout with three alternative frames, v1 to v3.
 * Each frame holds a BusinessNameLabel for the place name, a FoodPriceLabel and a placeholder
 * icon. The constructor records v1's layout size and wires all six labels to this view's click
 * delegate. It also fills every price with the same starting amount, which FoodPriceLabel prefixes
 * with the current locale's currency symbol. The class reports business and food support, does not
 * override the time hooks, and handleBusiness writes only the v1 name label.
 */
package com.jalmetro.activity.view.food;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinedor.poi.FotoPoiItem;
import com.jalmetro.activity.view.BaseView;
import com.obrora.activity.R;

public class FoodInfoView7 extends FoodBaseView {

    private String TAG = "FoodInfoView7";

    // 3 title labels
    BusinessNameLabel v1_title1;
    BusinessNameLabel v2_title1;
    BusinessNameLabel v3_title1;

    public FoodInfoView7(Context context) {
        super(context);

        inflate(getContext(), R.layout.foodinfoview7, this);

        v1_title1 = (BusinessNameLabel) findViewById(R.id.v1_title1);
        v2_title1 = (BusinessNameLabel) findViewById(R.id.v2_title1);
        v3_title1 = (BusinessNameLabel) findViewById(R.id.v3_title1);

        v1 = (FrameLayout) findViewById(R.id.v1);
        v2 = (FrameLayout) findViewById(R.id.v2);
        v3 = (FrameLayout) findViewById(R.id.v3);

        // Captured before anything resizes v1, so these are the layout-declared width and height.
        oriwidth = v1.getLayoutParams().width;
        oriheight = v1.getLayoutParams().height;

        v1_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v2_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v3_title1.setOnClickListener(new BaseView.ViewClickDelegate(this));

        // at the begin, no content, so set the default icon
        ImageView v1_icon1 = (ImageView) findViewById(R.id.v1_icon1);
        ImageView v2_icon1 = (ImageView) findViewById(R.id.v2_icon1);
        ImageView v3_icon1 = (ImageView) findViewById(R.id.v3_icon1);

        v1_icon1.setImageBitmap(getFoodIconByName("styles_food_7"));
        v2_icon1.setImageBitmap(getFoodIconByName("styles_food_7"));
        v3_icon1.setImageBitmap(getFoodIconByName("styles_food_7"));

        // The price labels are locals, so after construction they are reached only through the
        // view tree, not through fields.
        FoodPriceLabel v1_title2 = (FoodPriceLabel) findViewById(R.id.v1_title2);
        FoodPriceLabel v2_title2 = (FoodPriceLabel) findViewById(R.id.v2_title2);
        FoodPriceLabel v3_title2 = (FoodPriceLabel) findViewById(R.id.v3_title2);

        v1_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v2_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        v3_title2.setOnClickListener(new BaseView.ViewClickDelegate(this));

        // With a US locale each label shows "$48"; where the locale yields no currency symbol the
        // text is just "48".
        v1_title2.setPrice("48");
        v2_title2.setPrice("48");
        v3_title2.setPrice("48");
    }

    @Override
    public boolean hasBusiness() {
        return true;
    }

    @Override
    public void handleBusiness(FotoPoiItem poidata) {
        // Only v1's name label is filled. poidata is dereferenced without a check, so it must be
        // non-null.
        if (v1_title1 != null) {
            handleCaption(poidata.name, v1_title1);
        }
    }

    @Override
    public boolean hasFood() {
	return true;
    }
}
