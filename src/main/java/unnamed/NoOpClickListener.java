/*
 * Dialog button handler that does nothing when clicked; it keeps the ResourceDownloadLimiter
 * passed to it.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final ResourceDownloadLimiter limiter;

    NoOpClickListener(ResourceDownloadLimiter resourceDownloadLimiter) {
        this.limiter = resourceDownloadLimiter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
