/*
 * Stores one AdEventListener in a protected field for subclasses; the listener interface declares
 * no methods, and loadAd does nothing by default.
 */
package unnamed;

import android.content.Context;

public class AdListenerHolder {

    protected AdEventListener mLisenter = null;

    public void setLisenter(AdEventListener lisenter){
        mLisenter = lisenter;
    }

    public interface AdEventListener {

    }

    public void loadAd(Context context, int adType){}
}
