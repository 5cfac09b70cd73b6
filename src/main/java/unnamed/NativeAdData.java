/*
 * Abstract accessor for one native ad's title, description, image URLs, link and button text, plus
 * impression and click hooks; needRegist and needMask both start true.
 */
package unnamed;

import android.view.View;

public abstract class NativeAdData {

    public boolean needRegist = true;
    public boolean needMask = true;

    public abstract void registerImpression();

    public abstract void registerImpression(View view);

    public abstract void unregisterView();

    public abstract String getAdTitle();

    public abstract String getAdDescription();

    public abstract String getAdImageUrl();

    public abstract String getAdUrl();

    public abstract String getAdButtonText();

    public abstract String getBigAdImageUrl();

    public abstract void adClicked(View view);
}
