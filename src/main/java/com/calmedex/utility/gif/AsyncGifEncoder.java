/*
 * Encodes a list of image keys into an animated GIF on a background thread, writing to an
 * OutputStream or a file path chosen by the constructor. The thread loads each frame through
 * BitmapCacheManager and may draw a shared overlay bitmap from GlobalDataManager over it. It feeds
 * each frame to an AnimatedGifEncoder and reports start, per-frame and finish events to the
 * listener.
 */
package com.calmedex.utility.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.calmedex.globalstore.GlobalDataManager;
import com.calmedex.utility.image.BitmapCacheManager;

import java.io.OutputStream;
import java.util.List;

public class AsyncGifEncoder 
{
	
	private AnimatedGifEncoder gifEncoder = null;
	
	
	private List<String>mBitmaps = null;
	private OutputStream out = null;
	private String filename = null;
	private GifEncoderListener listener = null;
	
	private boolean isStream = false;
	
	private BitmapCacheManager mBitmapCache = BitmapCacheManager.getInstance();

	
	public AsyncGifEncoder (List<String>bitmaps,OutputStream output){
		mBitmaps = bitmaps;
		out = output;
		isStream = true;
	}
	
	public AsyncGifEncoder (List<String>bitmaps,String file){
		mBitmaps = bitmaps;
		filename = file;
		isStream = false;
		
	}
	
	/**
	 * Created on first use and then reused, so settings applied through this getter before
	 * Encoder() are the ones the thread encodes with; the thread clears the field after a run, so
	 * the next call makes a fresh encoder.
	 */
	public AnimatedGifEncoder getGifEncoder(){
		if(gifEncoder == null){
			gifEncoder = new AnimatedGifEncoder();
		}
		return gifEncoder;
	}
	
	public GifEncoderListener getListener() {
		return listener;
	}

	public void setListener(GifEncoderListener listener) {
		this.listener = listener;
	}
	
	public int getFrameCount()
	{
		return mBitmaps.size();
	}
	
	/**
	 * Returns at once; results arrive only through listener callbacks, which run on the encoder
	 * thread.
	 */
	public void Encoder(){

		EncoderThread eThread = new EncoderThread();
		eThread.start();
	}


	private class EncoderThread extends Thread
	{
		
		public void run(){
			GlobalDataManager gdm = GlobalDataManager.getInstance();
			// The overlay is read once per run; the finally block clears it in GlobalDataManager
			// and recycles it, so at most one run uses it.
			Bitmap frm = gdm.getFrameBmp();
			try{
				
				AnimatedGifEncoder gif = getGifEncoder();
				if(listener != null)
					listener.onStart();
				int total = mBitmaps.size();
				
				boolean bStarted = false;
				if(isStream)
					bStarted = gif.start(out);
				else
					bStarted = gif.start(filename);
				
				if(listener != null)
					listener.onStartFinish(bStarted);
				if(!bStarted){
					return;
				}
				
				for(int i = 0 ; i < mBitmaps.size() ; i++){
					Bitmap bm = mBitmapCache.fetchHighQualityBitmap(mBitmaps.get(i));
					String text = "Frame idex = " + String.valueOf(i) + " width =" + bm.getWidth() + " height=" 
					+ bm.getHeight();
				
					Log.d("lb", text);
					
					boolean baddfrm = false;
					if(frm != null){
						Bitmap cbBm = combinFrame(bm,frm);		
	 					// Only the composite is encoded, so the source is recycled once cbBm
	 					// exists; nulling bm skips the second recycle check below.
	 					if(bm != null && !bm.isRecycled()){
	 						bm.recycle();
	 					}
						
	 					bm = null;
						baddfrm = gif.addFrame(cbBm);
						if(cbBm != null && !cbBm.isRecycled()){
							cbBm.recycle();
						}
					}else{
						baddfrm = gif.addFrame(bm);
					}
					if(bm != null && !bm.isRecycled()){
						bm.recycle();
					}
									
					if(listener != null){
						// Progress counts from 1, so for 5 keys the last call reports total 5 and
						// index 5.
						listener.onAddFrameFinish(total, i + 1, baddfrm);
					}
					
				}
				boolean bfinish = gif.finish();
				if(listener != null){
					listener.onFinish(bfinish);
				}
				
			}catch(Exception e){
				e.printStackTrace();
				System.out.println(e.getMessage());
				if(listener != null){
					listener.onFinish(false);
				}
			}finally{
				
				gdm.setFrameBmp(null);
				if(frm != null && !frm.isRecycled())
					frm.recycle();
			}
		
			gifEncoder = null;
			
		}
	}
	
	/**
	 * Draws bmp at its own size, then stretches the frame over the same rectangle, so a 100x100
	 * frame on a 640x480 image is scaled to 640x480 on top; the caller recycles the result.
	 */
	private Bitmap combinFrame(Bitmap bmp ,Bitmap frame){
		Bitmap cache = Bitmap.createBitmap(
				bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cache);
		
		Paint paint = new Paint();
		Rect r = new Rect(0,0,bmp.getWidth(),bmp.getHeight());
        canvas.drawBitmap(bmp, 0, 0, paint);
        canvas.drawBitmap(frame, null, r, paint);
 
        return cache;
	}
}
