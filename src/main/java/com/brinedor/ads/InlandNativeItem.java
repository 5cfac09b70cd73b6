/*
 * Adapts the ad that InlandNativeIcon loaded to the NativeAdData getters and events. That ad is
 * either a GDT NativeADDataRef in adDataRef or an AdsMogo feed entry in admogoRef. The getters
 * prefer adDataRef, and AdsMogo supplies only the title and image URL, read from its content map.
 * Impression and click are forwarded to both references when both are set, and each one logs its
 * own analytics events.
 */
package com.brinedor.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.adsmogo.config.AdsMogoFeedAdInfo;
import com.brinedor.ad.StaticFlurryEvent;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.HashMap;

import unnamed.NativeAdData;

public class InlandNativeItem  extends NativeAdData{
	
	private final String TAG = "InlandNativeItem";
	
	public NativeADDataRef adDataRef = null;
	public AdsMogoFeedAdInfo admogoRef = null;

	@Override
	public String getAdTitle() {
		String title = null;

		if (adDataRef!=null){
			title = adDataRef.getTitle();
		}
		else if (admogoRef!=null){
			HashMap content = admogoRef.getContent();
			if (content !=null){
				if (content.size()>0){
					// A non-empty map must contain "title", because a missing key makes toString
					// throw a NullPointerException. The same rule applies to "image_url" below.
					title = content.get("title").toString();
				}
			}
		}




		return title;
	}
	

	@Override
	public String getAdUrl() {
		String adUrl = null;

			return adUrl;
	}

	@Override
	public String getAdImageUrl() {
		String imgUrl = null;
		if (adDataRef!=null){
			// For GDT ads the icon URL is returned here, while the large image is returned by
			// getBigAdImageUrl.
			imgUrl = adDataRef.getIconUrl();
		}
		else if (admogoRef!=null){
			HashMap content = admogoRef.getContent();
			if (content !=null){
				if (content.size()>0){
					imgUrl = content.get("image_url").toString();
				}
			}
		}

		return imgUrl;
	}

	@Override
	public String getBigAdImageUrl() {
		String imgUrl = null;

		if (adDataRef!=null) {
			imgUrl = adDataRef.getImgUrl();
		}
		return imgUrl;
	}
	

	@Override
	public String getAdDescription() {
		String desc = null;

		if (adDataRef!=null){
			desc = adDataRef.getDesc();
		}

		return desc;
	}

	@Override
	public String getAdButtonText() {
		return null;
	}

	@Override
	public void registerImpression() {
		
	}

	@Override
	public void registerImpression(View view) {

		if (adDataRef!=null){
			adDataRef.onExposured(view);
		}
		if (admogoRef!=null){

			// For an AdsMogo ad the view must be a ViewGroup, because it is cast before being
			// attached.
			admogoRef.attachAdView((ViewGroup) view);

		}


	}

	@Override
	public void unregisterView() {
		
	}

	@Override
	public void adClicked(View view) {

		if (adDataRef!=null){

			// The analytics events are logged before the SDK click call, so they are recorded even
			// if that call throws.
			StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.GDTNativeIconAD,StaticFlurryEvent.adClicked);
			if (view!=null){
				StaticFlurryEvent.logADClickedEvent(view.getContext(), StaticFlurryEvent.GDTNativeIconAD_Click);
			}

			adDataRef.onClicked(view);

			Log.e(TAG, "广点通icon广告 点击");



		}

		if (admogoRef!=null){

			admogoRef.clickAd();

			StaticFlurryEvent.logADEventWithKV(StaticFlurryEvent.TBNativeIconAD, StaticFlurryEvent.adClicked);
			if (view != null) {
				StaticFlurryEvent.logADClickedEvent(view.getContext(), StaticFlurryEvent.TBNativeIconAD_Click);
			}

			Log.e(TAG, "淘宝icon广告 点击" );
		}

	}

	
}
