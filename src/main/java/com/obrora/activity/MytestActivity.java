/*
 * Test screen that loads one thumbnail from the app's assets and shows it turned in 3D, using a
 * matrix built from android.graphics.Camera rotations about the bitmap's centre.
 */
package com.obrora.activity;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.application.ObroRaApplication;

import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class MytestActivity extends FullscreenActivity{

	private ImageView imageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytest_activity);
		
		imageView=(ImageView)findViewById(R.id.testImgView);
		applyRotation3D(loadAssetBitmap("MRes/fashionT-16/fashionT-16-thumbnail.jpg"));
	
	}
	
	public Bitmap loadAssetBitmap(String imageName)
	{
		AssetManager am = ObroRaApplication.appContext.getAssets();
		InputStream is = null;
		try {
			is = am.open(imageName);
		} catch (IOException e) {
			e.printStackTrace();
			StaticFlurryEvent.logException(e);
		}
		
		// The stream is closed after decoding; open and close failures are printed and logged
		// rather than thrown.
		Bitmap bmp=BitmapFactory.decodeStream(is); 
		try
		{
			if(null!=is)
			{
				is.close();
			}
		}
		catch (IOException e)
		{ 
			e.printStackTrace(); 
			StaticFlurryEvent.logException(e);
		}
		return bmp;
	}

    private void applyRotation3D(Bitmap bmp) {

        final Camera camera = new Camera();
        // save and restore wrap the rotations so the Camera's own state is back as it was once the
        // matrix has been read.
        camera.save();

        final Matrix matrix = new Matrix();

        final float centerX = bmp.getWidth() / 2.0f;
        final float centerY = bmp.getHeight() / 2.0f;

        camera.rotateZ(15f);
        camera.rotateX(47);
        camera.rotateY(-51f);
        camera.getMatrix(matrix);

        camera.restore();

        // The Camera matrix rotates about the origin, so moving the centre to the origin before
        // and back after makes the turn happen about the bitmap's centre.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        
       Bitmap bmpshow=null;
        try
        {
        	// filter set to true smooths the transformed pixels; if createBitmap rejects the
        	// arguments, the error is logged and the image view is left unchanged.
        	bmpshow=Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true); 
        } catch (IllegalArgumentException e)
        {
        	e.printStackTrace(); 
        	StaticFlurryEvent.logException(e);
        } 
        
        if (null!=bmpshow)
        {
        	imageView.setImageBitmap(bmpshow);
        }
    
    }
}
