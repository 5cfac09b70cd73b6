// Stand-in for the Facebook Messenger SDK (com.facebook.messenger): hands the content on to the
// Messenger app through a system send intent; where Messenger is not installed, starting it throws
// ActivityNotFoundException.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.facebook.orca");
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
