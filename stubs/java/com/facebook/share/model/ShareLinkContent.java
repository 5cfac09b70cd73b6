// Stand-in for the Facebook share SDK (com.facebook.share): a link to share, with title,
// description and image.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final Uri contentUrl;
    public final String contentTitle;
    public final String contentDescription;
    public final Uri imageUrl;

    private ShareLinkContent(Builder b) {
        contentUrl = b.contentUrl;
        contentTitle = b.contentTitle;
        contentDescription = b.contentDescription;
        imageUrl = b.imageUrl;
    }

    public static class Builder {
        private Uri contentUrl;
        private String contentTitle;
        private String contentDescription;
        private Uri imageUrl;

        public Builder setContentUrl(Uri url) { contentUrl = url; return this; }
        public Builder setContentTitle(String title) { contentTitle = title; return this; }
        public Builder setContentDescription(String description) { contentDescription = description; return this; }
        public Builder setImageUrl(Uri url) { imageUrl = url; return this; }
        public ShareLinkContent build() { return new ShareLinkContent(this); }
    }
}
