/*
 * Frame that shows a placeholder image until loadPicPhotoData gets an ad bitmap from
 * NativeAdManager; it then shows that bitmap and marks itself loaded. A click on the image shows
 * the ad once loaded and otherwise shows a "loading" toast. The second image, the title and the ad
 * container are looked up, and the container is hidden at construction.
 */
package com.brinedor.photoselector.uicomp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.ad.ApplicationState;
import com.brinedor.fotophotoselector.R;

import unnamed.DebugLog;
import unnamed.NativeAdManager;

public class NativeAdImageView extends FrameLayout
{
    /**
     * Set only by loadPicPhotoData when it gets a non-null bitmap, and never reset here; it
     * decides what a click does.
     */
    boolean isLoaded = false;
    ImageView imageView1;
    ImageView imageView2;
    TextView  title;
    FrameLayout adcontainer;
    
    public NativeAdImageView(Context context)
    {
        super(context);
        

        // View.inflate with a root attaches the layout to this frame and returns that root, so the
        // lookups below search this view.
        ViewGroup layoutInflater = (ViewGroup) View.inflate(getContext(), R.layout.view_nativeadimag, this);
        imageView1 =  (ImageView) layoutInflater.findViewById(R.id.imageview);
        imageView1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo));

        imageView1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                imgClicked();
            }
        });
        
        
        imageView2 =  (ImageView) layoutInflater.findViewById(R.id.imageview2);   
        title =  (TextView) layoutInflater.findViewById(R.id.ad_title);   
        adcontainer =  (FrameLayout) layoutInflater.findViewById(R.id.adcontainer);    
        
        // Hidden at start, and no method in this class shows it again.
        adcontainer.setVisibility(View.GONE);
        
    }

    private void imgClicked()
    {
        // Any Throwable from the ad manager is logged and swallowed, so a click does not crash the
        // view.
        try {
            if (isLoaded) {
                NativeAdManager.getInstance(getContext()).showAd(getContext());
            }
            else{
                errtip();
            }
        }
        catch (Throwable e){
            DebugLog.printStackTrace(e);
        }
       
    }

    private void errtip()
    {
        try {
            Toast.makeText(getContext(), "Image is loading...", Toast.LENGTH_SHORT).show();
        }
        catch (Throwable e){
        
        }
    }

    /**
     * Does work only when ApplicationState._isGoogleApk is set; a null bitmap leaves the
     * placeholder and isLoaded unchanged, so the method can be called again until an ad is ready.
     */
    public void loadPicPhotoData()
    {
        try {
            DebugLog.debug("NativeAdImageView", "loadPicPhotoData");
            if (ApplicationState._isGoogleApk) {
                Bitmap adBitmap = NativeAdManager.getInstance(getContext()).getAdBitmap();
                if( adBitmap != null )
                {
                    isLoaded = true;
                    imageView1.setImageBitmap(adBitmap);
                }
            }
        }
        catch (Throwable e)
        {
            DebugLog.printStackTrace(e);
        }
    }

}
