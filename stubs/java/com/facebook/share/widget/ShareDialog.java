// Stand-in for the Facebook share SDK (com.facebook.share): without the Facebook service it hands
// the link on to the system's share chooser; the registered callback is never called.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
    }

    public void show(Activity activity, ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.contentTitle);
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.contentUrl));
        activity.startActivity(Intent.createChooser(intent, content.contentTitle));
    }
}
