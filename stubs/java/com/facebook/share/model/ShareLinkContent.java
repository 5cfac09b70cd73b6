// Stand-in for the Facebook share SDK (com.facebook.share): a link to share with its title (the
// stand-in dialog hands on only these two; description and image are taken and dropped).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final Uri contentUrl;
    public final String contentTitle;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        contentTitle = b.contentTitle;
    }

    public static class Builder {
        private Uri contentUrl;
        private String contentTitle;

        public Builder setContentUrl(Uri url) { contentUrl = url; return this; }
        public Builder setContentTitle(String title) { contentTitle = title; return this; }
        public Builder setContentDescription(String description) { return this; }
        public Builder setImageUrl(Uri url) { return this; }
        public ShareLinkContent build() { return new ShareLinkContent(this); }
    }
}
