/*
 * Implements GLSurfaceView.Renderer to draw one source bitmap through a replaceable filter, and
 * also runs one-off filter jobs through a FilterProcessor. The public setters only record state:
 * the source bitmap, a filter name with a dirty flag, or a single pending bitmap job. onDrawFrame,
 * which GLSurfaceView calls on its rendering thread, consumes that state in a fixed order: the
 * pending job, then a filter rebuild, then the texture upload, then the draw.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;

import com.obrora.activity.R;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for on-screen view
 */
public class ImageGLRenderer implements GLSurfaceView.Renderer {

	/** decode source bitmap to texture in renderer thread */
    private Bitmap sourceBitmap;
    
    /** upload to GPU */
    int textureId = -1;
    /**
     * False forces onDrawFrame to regenerate and upload the texture; set false by setSourceBitmap
     * and onSurfaceCreated.
     */
    private boolean textureLoaded = false;
    
    /** filter */
    private boolean filterDirty = false;
    private String defaultFilterName;
    /**
     * Filter for on-screen drawing, starting as the origin title; it is rebuilt on the GL thread
     * when filterDirty is set.
     */
    private String filterName;
    
    /** renderer */
    GLFrameRenderer renderer;
    
    /** processor */
    FilterProcessor filterProcessor;
    Context context;
	
	 /** bitmap queued for processing on the next frame */
	
	private Bitmap pendingBitmap;
    private Handler pendingHandler;
    private String pendingFilterName;
    private float pendingIntensity = 1.0f;
    /**
     * Only one job is held at a time; a second queue call before the next frame overwrites the
     * first.
     */
    private boolean hasPendingBitmap = false;
    private boolean pendingSkipFilter = false;
    /**
     * Intensity given to AdjustableFilter instances created in processBitmap; it is changed only
     * through setIntensity.
     */
    private float intensity = 3.0f;
    
    public ImageGLRenderer(Context context) {
    	renderer = new GLFrameRenderer(context);
    	this.context = context;
    	// Starting from the origin title means the first onSurfaceChanged builds the plain filter.
    	filterName = context.getResources().getString(R.string.origin);
    	defaultFilterName = String.valueOf("0");
	}
	
	public void release() {
		renderer.release();
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.v("ImageGLRender", "onSurfaceCreated");
		// A new surface brings a new GL context, so the old texture id is dropped rather than
		// deleted and the bitmap is uploaded again.
		textureLoaded = false;
		textureId = -1;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.v("ImageGLRender", "onSurfaceChanged" + width +":"+height);
        renderer.setSize(width, height);
        
        // setFilterName marks the filter dirty and updateFilter clears that flag straight away, so
        // the next frame does not build the filter a second time.
        setFilterName(filterName);
        updateFilter(filterName);
        if (defaultFilterName != null) {
        	applyDefaultFilter(defaultFilterName);
        }
        
	}
	
	public void applyDefaultFilter(String defaultFilterName) {
    }
	

	
	@Override
	public void onDrawFrame(GL10 gl) {
		Log.v("ImageGLRender", "onDrawFrame ....");
		
		if (hasPendingBitmap) {
			Log.v("ImageGLRender", "processBitmap ....");
            // Runs before the sourceBitmap check, so queued jobs are processed even when nothing
            // is shown on screen.
            processBitmap(pendingBitmap, pendingFilterName, pendingIntensity, pendingHandler, pendingSkipFilter);
            // The slot is cleared after processing so each queued job runs exactly once.
            hasPendingBitmap = false;
            pendingBitmap = null;
            pendingFilterName = null;
            pendingHandler = null;
            pendingSkipFilter = false;
        }
		
		if (sourceBitmap == null ) {
			return;
		}
		
		// 1. update the filter if its name has changed
		if (filterDirty ) {
			Log.v("ImageGLRender", "changeFilterName ....");
            updateFilter(filterName);
        }
		
		// 2. upload current input image to GPU and use it as a texture
		if (!textureLoaded) {
			Log.v("ImageGLRender", "initTexture ....");
            // Deletes the previous texture before generating a new one whenever the source bitmap
            // changes.
            if (textureId != -1) {
            	GLES20.glDeleteTextures(1, new int[] { textureId }, 0);
            	textureId = -1;
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            
            // On failure textureLoaded stays false, so the upload is tried again on the next
            // frame.
            if (!uploadTexture(textureId)) {
            	return;
            }
		} 
		
		// 3. render the image with that texture and apply filter on it 
		renderer.drawFrame(textureId );
	}
	
	/**
     * @param filterName the filter to apply on the next frame
     */
    public void setFilterName(String filterName) {
        this.filterName = filterName;
        filterDirty = true;
    }
	
    /**
     * A null filter keeps the renderer's current filter, but the dirty flag is still cleared.
     */
    private void updateFilter(String filterName) {
    	ImageFilter filter = ImageGLFilterMapping.createFilter(context, filterName);
    	if (filter != null) {
    		renderer.setFilter(filter);
    	}	
    	filterDirty = false;
    }
    
    public void applyIntensity(float intensity){
    	renderer.setIntensity(intensity);
    }

    /**
     * @param sourceBitmap , update content of sourceBitmap
     */
    public void setSourceBitmap( Bitmap sourceBitmap) {
    	// A null bitmap is ignored and the previous source stays in use.
    	if (sourceBitmap == null) {
			Log.e("ImageGLRender", "source bitmap is null");
			return;
		}
    	this.sourceBitmap = sourceBitmap;
    	textureLoaded = false;  	
    }
    
    
    private boolean uploadTexture(int textureId) {
    	 // convert sourceBitmap before uploading it
    	if (sourceBitmap == null) {
    		return false;
    	}
    	
        // The bitmap returned by BitmapLoader is uploaded and then recycled; sourceBitmap itself
        // is kept so the texture can be uploaded again after a surface loss.
        Bitmap bitmap = BitmapLoader.loadBitmap(sourceBitmap);
        // update content of the Bitmap to a GPU texture specified by textureId
        TextureUtils.uploadBitmap(bitmap, textureId);
        bitmap.recycle();
        textureLoaded = true;
        return true;
    }
    
   
    public void queuePendingBitmap(Bitmap bitmap, String filterName, float intensity, Handler Mhandler, boolean skipFilter) {
    	pendingBitmap = bitmap;
    	pendingFilterName = filterName;
    	pendingIntensity = intensity;
        pendingHandler = Mhandler;
        hasPendingBitmap = true;
        pendingSkipFilter = skipFilter;        
    }
    
    
    public void setIntensity(float value) {
    	intensity = value;
    }

    /**
     * The FilterProcessor is created on the first call and reused afterwards. With skipFilter set,
     * no filter is created, so the method logs an error and returns before any processing.
     */
    public void processBitmap(final Bitmap bitmap, final String filterName, float intensity, Handler mHandler, boolean skipFilter) {
    	if (bitmap == null || filterName == null) {
			Log.e("ImageGLRender", "source image or filter name is null");
	        return;
		}	
	 	if (filterProcessor == null) {
	        filterProcessor = new FilterProcessor(context);
	    }  	
	 	ImageFilter filter = null;
	 	if (!skipFilter) {
	 		filter = ImageGLFilterMapping.createFilter(context, filterName);
	 		if (filter instanceof AdjustableFilter) {
	 			((AdjustableFilter)filter).setIntensity(this.intensity);
	 		}
	 	}	    
	    if (filter == null) {
	    	Log.e("ImageGLRender", "No filter is created!");
	        return;
	    }	    
	    
	    filterProcessor.setFilter(filter);
	    // The output size follows the input bitmap, so the result keeps the bitmap's width and
	    // height.
	    filterProcessor.setSize(bitmap.getWidth(), bitmap.getHeight());
	    filterProcessor.setIntensity(intensity);
	    filterProcessor.setHandler(mHandler);
	    
	    Bitmap src = BitmapLoader.loadBitmap(bitmap);
	    final int texture = TextureUtils.createTexture(src);
	    src.recycle();
	    
	    filterProcessor.setTexture(texture);
	    GLES20.glDeleteTextures(1, IntBuffer.wrap(new int[] { texture }));
	    filterProcessor.process();
    }
    
    
}
