/*
 * Dialog button handler that opens the store details page for the limiter context's own package
 * name through a VIEW intent with a market URI. It reports success or failure to AppConstants.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brinedor.ad.StaticFlurryEvent;

class MarketLinkClickListener implements DialogInterface.OnClickListener {
    final ResourceDownloadLimiter limiter;

    MarketLinkClickListener(ResourceDownloadLimiter resourceDownloadLimiter) {
        this.limiter = resourceDownloadLimiter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri;
        try {
            uri = Uri.parse("market://details?id=" + this.limiter.getContext().getPackageName());
            this.limiter.getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
            AppConstants.onMarketOpened();
        } catch (ActivityNotFoundException e) {
            StaticFlurryEvent.logException(e);
        } catch (Exception e) {
            StaticFlurryEvent.logException(e);
            AppConstants.onMarketOpenFailed();
        }

    }
}
