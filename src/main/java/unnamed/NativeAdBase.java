/*
 * Abstract native ad record with public text, image and rating fields plus view registration and
 * cleanup; nativeData is an untyped slot.
 */
package unnamed;

import android.view.View;

import com.brinedor.fotovariant.nativeAds.FotoNativeBaseWall;

import java.util.List;

public abstract class NativeAdBase {
    public String detail;
    public String pkgName;
    public String title;
    public String iconUrl;
    public String imageUrl;
    public String content;
    /**
     * Defaults to 4.5 when a subclass never sets it.
     */
    public float rates = 4.5f;
    public String action;
    /**
     * Starts at -1 rather than 0.
     */
    public int baiduScore = -1;
    public String baiduPackageName;

    public Object nativeData;

    public abstract void registerViewForInteraction(View view);

    public abstract void registerViewForInteraction(View view, List<View> views);

    public abstract void unregisterView();

    public abstract void destoryAd();

    public interface NativeAdLoadCallback {
        void onLoaded(NativeAdBase nativeAd);
    }

    public interface NativeAdEventListener {
        public void onAdLoaded(FotoNativeBaseWall adLayout);

        public void onAdFailed();

        public void onAdClicked();
    }
}
