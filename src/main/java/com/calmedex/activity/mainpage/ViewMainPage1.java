/*
 * Builds the first main-page panel from one of two layouts, chosen by whether the app is ad-free,
 * and wires its tiles so each click goes to one HeadClickListener with a fixed tag such as
 * "prisma" or "next_page". Both constructors inflate first and then call initView, because
 * initView looks views up by id in the inflated tree. The ad buttons in slots 0 and 4 call back
 * into onAdButtonDisplay, which copies each ad's display name into the matching caption. resize
 * scales the whole panel against a 320-wide reference.
 */
package com.calmedex.activity.mainpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.adbuttonlib.TAdButton;
import com.brinedor.adbuttonlib.TAdButtonGroup;
import com.brinedor.adbuttonlib.TAdItem;
import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

import unnamed.AdFreeChecker;
import unnamed.DensityUtil;
import unnamed.HeadClickListener;

/**
 * Listens to its own ad buttons; the slot number each button is given in initView comes back as
 * adButtonType.
 */
public class ViewMainPage1 extends FrameLayout implements TAdButton.TAdButtonLisener{

    View layout_next_page;
    View item_obrora;
    View item_newStyle;
    Button flag_newMag;
    View item_prisma;
    View item_morden;
    View item_library;
    View item_musicBook;
    ImageView iv_beauty;
    ImageView iv_fotorus;
    TextView item_name01;
    TAdButton item_adC01;
    TextView item_name05;
    TAdButton item_adC05;

    /**
     * Reference width that resize divides the parent width by.
     */
    int srcWidthDp = 320;
    int srcHeightDp = 243;
    public ViewMainPage1(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The ad-free state is read once, at construction; if it changes later, the inflated
        // layout stays the same.
        if(AdFreeChecker.isAdFree()){
            inflater.inflate(R.layout.view_main_page_1_noad,this,true);
        }else {
            inflater.inflate(R.layout.view_main_page_1, this, true);
        }
        initView();
    }

    public ViewMainPage1(Context context,AttributeSet attrs){
        super(context,attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        if(AdFreeChecker.isAdFree()){
            inflater.inflate(R.layout.view_main_page_1_noad,this,true);
        }else {
            inflater.inflate(R.layout.view_main_page_1, this, true);
        }
        initView();
    }

    /**
     * The magazine, paint lab, music book, shop, modern and next-page views are looked up without
     * null checks, so both layouts must contain them or setOnClickListener throws on null. Each
     * listener reads clickerListener when the click happens. A listener set after initView still
     * gets clicks, and clicks before then are dropped.
     */
    public void initView(){
        item_obrora = findViewById(R.id.rec_magazine);
        item_obrora.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"obrora");
                }
            }
        });
        item_prisma = findViewById(R.id.rec_paintlab);
        item_prisma.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"prisma");
                }
            }
        });

        item_musicBook =  findViewById(R.id.item_musicBook);
        item_musicBook.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"music_book");
                }
            }
        });


        item_library = findViewById(R.id.rec_shop);
        item_library.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"library");
                }
            }
        });

        item_morden = findViewById(R.id.rec_modern);
        item_morden.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"jalmetro");
                }
            }
        });
        layout_next_page = findViewById(R.id.layout_next_page);
        layout_next_page.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickerListener!=null){
                    clickerListener.onItemClick(v,"next_page");
                }
            }
        });

        // The beauty and fotorus images are optional, and each gets a listener only if the
        // inflated layout has it.
        iv_beauty = (ImageView) findViewById(R.id.item_beauty);
        iv_fotorus = (ImageView) findViewById(R.id.item_fotorus);
        if (iv_beauty != null) {
            iv_beauty.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(clickerListener!=null){
                        clickerListener.onItemClick(v, "beauty");
                    }
                }
            });
        }
        if (iv_fotorus != null) {
            iv_fotorus.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (clickerListener != null) {
                        clickerListener.onItemClick(v, "fotorus");
                    }
                }
            });
        }
        item_name01 = (TextView) findViewById(R.id.tx_ad01);
        item_adC01 = (TAdButton) findViewById(R.id.item_adC01);
        // Slots 0 and 4 are the numbers that come back in onAdButtonDisplay to pick the caption.
        if(item_adC01!=null){
            item_adC01.setAdButtonLisener(0, this);
        }
        item_name05 = (TextView) findViewById(R.id.tx_ad05);
        item_adC05 = (TAdButton) findViewById(R.id.item_adC05);
        if(item_adC05!=null){
            item_adC05.setAdButtonLisener(4, this);
        }

        // Both buttons are registered with the shared group only when both exist, so a layout with
        // just one of them leaves that one unregistered.
        if(item_adC01!=null && item_adC05!=null) {
            TAdButtonGroup.instance(ObroRaApplication.appContext).registerAdButton(item_adC01, 0);
            TAdButtonGroup.instance(ObroRaApplication.appContext).registerAdButton(item_adC05, 4);
        }
        if(item_adC05!=null)
            item_adC05.setVisibility(VISIBLE);
        if(item_name05!=null)
            item_name05.setVisibility(VISIBLE);
    }


    /**
     * Overloads View.setOnClickListener rather than overriding it, since it takes a
     * HeadClickListener. It replaces any earlier listener, and passing null silences every tile.
     */
    public void setOnClickListener(HeadClickListener clickerListener){
        this.clickerListener = clickerListener;
    }

    HeadClickListener clickerListener;

    /**
     * Returns false whenever flag_newMag is null.
     */
    public boolean hasNewRecommendMaterail(){
        return flag_newMag!=null && flag_newMag.getVisibility() == VISIBLE;
    }

    /**
     * The scale factor is pWidth divided by srcWidthDp. For example, pWidth 480 gives 480 / 320
     * = 1.5.
     */
    public void resize(int pWidth, int pHeight){
        float scaleX = (float) pWidth / (float)srcWidthDp;
        // requestLayout follows so the scaled view is measured and laid out again.
        DensityUtil.scaleView(this,scaleX);
        requestLayout();
    }

    @Override
    public void onAdButtonDisplay(int adButtonType, TAdItem cacheAdItem) {
        if(adButtonType== 0 && item_name01!=null){
            item_name01.setText(cacheAdItem.getDisplayName());
        }
        if(adButtonType== 4 && item_name05!=null){
            item_name05.setText(cacheAdItem.getDisplayName());
        }
    }
}
