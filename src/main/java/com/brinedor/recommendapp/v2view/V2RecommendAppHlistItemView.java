/*
 * Binds one RecommendInfo to a card. The card reports the show event, picks the text for the
 * device language, shows the ad tip only for RecommendAppInfo, and loads the icon with Glide from
 * a web URL or from the app assets.
 */
package com.brinedor.recommendapp.v2view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.apprecommendlib.R;
import com.brinedor.recommendapp.RecommendAppInfo;
import com.brinedor.recommendapp.RecommendInfo;
import com.bumptech.glide.Glide;

import unnamed.DensityUtil;
import unnamed.ShowEventReporter;

public class V2RecommendAppHlistItemView extends CardView {

    private static final String TAG   = "RecommendAppHlistItemView";
    private static final float  ITEMCOUNT = 2.0f;
    private static final float  ITEMSPACINGDP = 15f;

    RecommendInfo curRecommendInfo;
    boolean               isNeedRefresh         = false;

    ImageView imageView;
    TextView  mContentTextview;
    TextView  adTipView;

    public V2RecommendAppHlistItemView(Context context) {
        super(context);
        init();
    }

    public V2RecommendAppHlistItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recommend_view_apphlistview_item_v2, this, true);

        mContentTextview = (TextView) findViewById(R.id.v2contenttextview);
        adTipView = (TextView) findViewById(R.id.v2ad_tip);
        imageView = (ImageView) findViewById(R.id.my_image_view);

    }


    public void setData(RecommendInfo info) {
        // The flag and current info are set even when info is null, so gettRecommendInfo then
        // returns null and clicks are ignored.
        isNeedRefresh = true;
        this.curRecommendInfo = info;

        // A null info leaves the previous text, tip and image on screen.
        if (this.curRecommendInfo == null) {
            return;
        }

        //上报展示
        ShowEventReporter.report(curRecommendInfo.showPostUrls, "RecommendShowEvent");

        // text
        String text = info.sourceText_EN;

        // English text is the default, replaced by the simplified or traditional Chinese text when
        // the device uses that language.
        if (DensityUtil.isSimplifiedChinese()) {
            text = info.sourceText_CN;
        } else if (DensityUtil.isTraditionalChinese()) {
            text = info.sourceText_TW;
        }

        // Null or empty text clears the view, so a reused card never keeps the old text.
        if (text != null && text.equals("") == false) {
            mContentTextview.setText(String.valueOf(text));
        }else
        {
            mContentTextview.setText("");
        }

        if (info instanceof RecommendAppInfo) {
            adTipView.setVisibility(VISIBLE);
        }else
        {
            adTipView.setVisibility(INVISIBLE);
        }



        //获取ICON内容
        // image
        String url = info.sourceiconUrl;

        if (url.contains("http") == false) {
            url = "file:///" + "android_asset/" + url;
        }

        Glide.with(getContext()).load(url).centerCrop().into(imageView);
    }

    /**
     * resetCardview, setIsCenterView and setViewPos do nothing in this card; the row view still
     * calls resetCardview after sizing.
     */
    public void resetCardview() {
        //不用处理
    }

    public void setIsCenterView()
    {
        //不用处理
    }

    public void setViewPos(int pos)
    {
        //不用处理
    }



    public RecommendInfo gettRecommendInfo() {
        return curRecommendInfo;
    }


}
