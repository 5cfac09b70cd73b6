/*
 * Captures a photo with the camera app, then lets the user restyle it, save it and open the share
 * page. onCreate points the capture intent at a fixed file in app storage. onActivityResult builds
 * the style screen once that file exists and returns RESULT_CANCELED otherwise. photoBitmap holds
 * the loaded capture and painted holds the current result, which save writes out. After
 * recreation, the "stylesShown" flag rebuilds the style screen from the same file instead of
 * starting another capture.
 */
package com.brinedor.prismalib.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brinedor.prismalib.render.PrismaRenderer;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AssetBitmapLoader;
import unnamed.BitmapLoader;
import unnamed.ImageSaver;
import unnamed.MarkImageLoader;
import unnamed.PrismaMarkItem;

/**
 * The PaintLab camera without GPU effects: takes a photo with the device's camera app into
 * files/prisma/capture.jpg (handed to it through the FileProvider), then shows it with the strip
 * of styles ("sourceId" picks one), paints it in the style picked, saves it and opens the share
 * page. With no camera app, or no photo taken, it returns RESULT_CANCELED.
 */
public class PrismaCameraNoGpuActivity extends Activity {

    /**
     * Matched in onActivityResult to recognise the capture's result.
     */
    static final int REQUEST_CAPTURE = 1;

    /**
     * Kept as the default when the intent has no "sourceId" extra.
     */
    private String sourceId = "";
    private File photo;
    private Bitmap photoBitmap;
    private Bitmap painted;
    private ImageView photoView;

    /**
     * The caller gets this activity's result under requestCode; sourceId names the style to apply
     * first.
     */
    public static void startWithSource(Activity activity, int requestCode, String sourceId) {
        Intent intent = new Intent(activity, PrismaCameraNoGpuActivity.class);
        intent.putExtra("sourceId", sourceId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sid = getIntent().getStringExtra("sourceId");
        if (sid != null) {
            sourceId = sid;
        }
        File dir = new File(getFilesDir(), "prisma");
        dir.mkdirs();
        photo = new File(dir, "capture.jpg");
        // On recreation no new capture starts; the style screen is rebuilt only if it was showing
        // before.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("stylesShown")) {
                showStyles();
            }
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into this app's private file through a content URI and needs the
        // write grant flag added below.
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Checked first because starting an intent with no matching activity throws
        // ActivityNotFoundException.
        if (capture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.ads_no_camera, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoView is set only in showStyles, so its presence is the flag.
        outState.putBoolean("stylesShown", photoView != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.exists()) {
            showStyles();
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showStyles() {
        setContentView(R.layout.activity_prisma_paint);
        // BitmapLoader is asked for the capture with 1024 by 1024 as the limits.
        photoBitmap = BitmapLoader.loadBitmap(photo.getPath(), 1024, 1024);
        // Starts as the unstyled photo, so saving without picking a style saves the plain capture.
        painted = photoBitmap;
        photoView = (ImageView) findViewById(R.id.prismaPhotoView);
        photoView.setImageBitmap(photoBitmap);
        PrismaRecyclerView strip = (PrismaRecyclerView) findViewById(R.id.prismaRecyclerView);
        ArrayList<PrismaMarkItem> styles = PrismaRenderer.getStyles(this);
        strip.setPrismaData(styles);
        strip.setPrismaImageWorker(new MarkImageLoader() {
            @Override
            public void load(PrismaMarkItem item, ImageView imageView) {
                imageView.setImageBitmap(AssetBitmapLoader.loadBitmap(item.getImagePath()));
            }
        });
        strip.setPrismaListener(new PrismaRecyclerView.MarkSelectListener() {
            @Override
            public void onMarkSelected(PrismaMarkItem item) {
                paint(item);
            }
        });
        // Every style whose title equals sourceId is selected and painted, so with several matches
        // the last one wins; with no match the plain photo stays.
        for (PrismaMarkItem item : styles) {
            if (item.getTitle().equals(sourceId)) {
                strip.setPrismaSelectedItem(item);
                paint(item);
            }
        }
        findViewById(R.id.prismaSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void paint(PrismaMarkItem style) {
        // Always paints from photoBitmap rather than painted, so picking a second style replaces
        // the first instead of stacking on it.
        painted = PrismaRenderer.paint(this, photoBitmap, style);
        photoView.setImageBitmap(painted);
    }

    /** Saved as the compose screens save, entered in the media store, then the share page opens. */
    private void save() {
        File saved = ImageSaver.saveBitmap(painted);
        // A null file means the save failed; the activity stays open so the user can try again.
        if (saved == null) {
            Toast.makeText(this, R.string.photo_share_save_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        ImageSaver.addToGallery(saved.getAbsolutePath(), this);
        Intent share = new Intent(this, PhotoShareActivity.class);
        // The share page receives the saved file's URI as a string under this key.
        share.putExtra("PhotoShareActivity_ToShareImageUri", Uri.fromFile(saved).toString());
        startActivity(share);
    }
}
