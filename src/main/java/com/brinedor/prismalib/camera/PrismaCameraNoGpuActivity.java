package com.brinedor.prismalib.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.obrora.activity.R;

import java.io.File;

/**
 * The PaintLab camera without GPU effects: takes a photo with the device's camera app into
 * files/prisma/capture.jpg and returns its Uri as the result ("sourceId" is handed back too).
 * With no camera app it says so and returns RESULT_CANCELED.
 */
public class PrismaCameraNoGpuActivity extends Activity {

    static final int REQUEST_CAPTURE = 1;

    private String sourceId = "";
    private File photo;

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
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (capture.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.ads_no_camera, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && photo.exists()) {
            Intent result = new Intent();
            result.setData(Uri.fromFile(photo));
            result.putExtra("sourceId", sourceId);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
