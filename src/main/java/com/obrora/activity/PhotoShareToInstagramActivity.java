package com.obrora.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import unnamed.ShareHelper;

/**
 * Instagram wants square pictures: this screen shows the saved picture ("kimageuri", a file path
 * or file URI) in InstagramPhotoEditView, where it is fitted on a colour or a blurred background or
 * cropped, and shares the square to Instagram.
 */
public class PhotoShareToInstagramActivity extends FullscreenActivity implements InstagramPhotoEditView.InstagramPhotoEditDelegate {
    private InstagramPhotoEditView editView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editView = new InstagramPhotoEditView(this);
        editView.setInstagramPhotoEditDelegate(this);
        setContentView(editView);

        String imageUri = getIntent().getStringExtra("kimageuri");
        if (imageUri == null) {
            finish();
            return;
        }
        Uri uri = Uri.parse(imageUri);
        editView.createViewWithPath(uri.getScheme() == null ? imageUri : uri.getPath());
    }

    @Override
    public void onEditCancelled() {
        finish();
    }

    @Override
    public void onPhotoSaved(Bitmap photo) {
        ShareHelper.shareBitmapToInstagram(this, photo, "sync_instagram", null, null, new ShareHelper.ShareCallback() {
            @Override
            public void onResult(boolean isInstalled, boolean isShared) {
                finish();
            }
        });
    }

    /** A cheap blur: the picture shrunk to an eighth and stretched back with filtering. */
    @Override
    public void onBlurRequested(Bitmap square) {
        int w = Math.max(1, square.getWidth() / 8);
        int h = Math.max(1, square.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(square, w, h, true);
        editView.setBlurImage(Bitmap.createScaledBitmap(small, square.getWidth(), square.getHeight(), true));
        small.recycle();
    }
}
