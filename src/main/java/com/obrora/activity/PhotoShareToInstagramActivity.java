package com.obrora.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;

import unnamed.ShareHelper;

/**
 * Instagram wants square pictures: this screen centres the saved picture ("kimageuri", a file
 * path or content URI) on a white square, shows it, and shares the square to Instagram.
 */
public class PhotoShareToInstagramActivity extends FullscreenActivity {
    private Bitmap squareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        ImageView preview = new ImageView(this);
        preview.setAdjustViewBounds(true);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        Button share = new Button(this);
        share.setText("Instagram");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToInstagram();
            }
        });
        root.addView(share);
        setContentView(root);

        squareBitmap = toSquare(load(getIntent().getStringExtra("kimageuri")));
        preview.setImageBitmap(squareBitmap);
    }

    private Bitmap load(String imageUri) {
        if (imageUri == null) {
            return null;
        }
        try {
            Uri uri = Uri.parse(imageUri);
            if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                return BitmapFactory.decodeFile(uri.getPath());
            }
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The picture centred on a white square as large as its longer side. */
    static Bitmap toSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, (side - bitmap.getWidth()) / 2f, (side - bitmap.getHeight()) / 2f, null);
        return square;
    }

    private void shareToInstagram() {
        if (squareBitmap == null) {
            finish();
            return;
        }
        // shareBitmapToInstagram recycles the bitmap it is given, so it gets a copy.
        Bitmap copy = squareBitmap.copy(Bitmap.Config.ARGB_8888, false);
        ShareHelper.shareBitmapToInstagram(this, copy, "sync_instagram", null, null, new ShareHelper.ShareCallback() {
            @Override
            public void onResult(boolean isInstalled, boolean isShared) {
                finish();
            }
        });
    }
}
