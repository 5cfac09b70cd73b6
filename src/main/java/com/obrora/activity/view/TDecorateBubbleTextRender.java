/*
 * Draws a speech-bubble decoration: an optional bubble bitmap plus text wrapped inside a text
 * frame of that bubble. init builds the bubble image and the text frame from the layout info.
 * Horizontal and vertical flips are applied to both, so the text stays over the same part of the
 * mirrored bubble. changeBubbleViewByModel and flip later change that shared state. drawInCanvas
 * moves the canvas to the content rect, applies the inherited transform and draws the image, then
 * the text. isSticker decides whether any text is laid out.
 */
package com.obrora.activity.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.valberex.lib.BUBBLE_FLIPTYPE;
import com.valberex.lib.model.BubbleModel;
import com.brinedor.comlib.TCommUtil;
import unnamed.TypefaceCache;
import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class TDecorateBubbleTextRender extends TDecorateRender {
	
	private String TAG = "TDecorateBubbleTextRender";
	
	public TDecorateBubbleTextRender(TDecorateLayoutInfo info)
	{
		super(info);
		init(info);
	}
	
	/**
	 * imageBounds keeps only the size of the scaled content rect at origin 0,0, because
	 * drawInCanvas has already moved the canvas to the rect's corner.
	 */
	public void init(TDecorateLayoutInfo info)
	{
		// update draw rect by reset its padding to 0
		imageBounds = new Rect();
		
		TPhotoComposeInfo.getScaledRect(info.contentRect).round(imageBounds);
		imageBounds.set(0, 0, imageBounds.width(), imageBounds.height());
		
		// When both flags are set, the two scales combine into scale(-1,-1), which is a 180 degree
		// turn of the bubble.
		Matrix flipmatrix = new Matrix();
		if (info.isFlipH) {
			Matrix mx = new Matrix();
			mx.postScale(-1, 1);
			flipmatrix.postConcat(mx);
		}
		
		if (info.isFlipV) {
			Matrix mx = new Matrix();
			mx.postScale(1, -1);
			flipmatrix.postConcat(mx);
		}
		
		if (info.image != null) {
			Bitmap bitmap = Bitmap.createBitmap(getInfo().image, 0, 0, getInfo().image.getWidth(), getInfo().image.getHeight(), flipmatrix, true);
			bubbleImage = new BitmapDrawable(ObroRaApplication.appContext.getResources(),
					bitmap);
			bubbleImage.setDither(true);
			bubbleImage.setFilterBitmap(true);
			bubbleImage.setBounds(imageBounds);
	
		}
		bubbleText = info.text;

			if (info.bubbleTextFrame != null)
			{
				Rect txtFrame = new Rect();
				TPhotoComposeInfo.getScaledRect(info.bubbleTextFrame).round(txtFrame);
				// Text frame coordinates are in scaled pixels relative to the bubble origin,
				// matching imageBounds.
				txtLeft = txtFrame.left;
				txtTop = txtFrame.top;
				txtWidth = txtFrame.width();
				txtHeight = txtFrame.height();
				
				if (info.isFlipH) {
					flipTextFrame(BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL);
				}
				
				if (info.isFlipV) {
					flipTextFrame(BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_VERTICAL);
				}
			}
	}
	
	/**
	 * The text is hidden when the info is not editable, or has no text frame, or has a zero-width
	 * frame.
	 */
	public boolean isSticker() {
		boolean isSticker = (!getInfo().editable || getInfo().bubbleTextFrame == null || getInfo().bubbleTextFrame.width() == 0);
		return isSticker;
	}
	
	/**
	 * With an image path, rebuilds the drawable from the info image and resets the text size from
	 * the info font size. Without one, the image is removed, and the text size becomes the 48 base
	 * only when an image existed before and the bubble is not a sticker. Either way the text frame
	 * is reloaded from the info without applying any flip.
	 */
	public void changeBubbleViewByModel(BubbleModel bModel)
	{		
		if (bModel != null)
		{
			if (bModel.imagePath != null && bModel.imagePath.length() > 0)
			{
				// update draw rect by reset its padding to 0
				TPhotoComposeInfo.getScaledRect(getInfo().contentRect).round(imageBounds);
				imageBounds.set(0, 0, imageBounds.width(), imageBounds.height());
				
				Bitmap bitmap = getInfo().image;
				bubbleImage = new BitmapDrawable(ObroRaApplication.appContext.getResources(),
							bitmap);
				bubbleImage.setDither(true);
				bubbleImage.setFilterBitmap(true);
				bubbleImage.setBounds(imageBounds);
				
				getPaint().setTextSize(
						TCommUtil.dip2px(ObroRaApplication.appContext, getInfo().fontSize)
								* TPhotoComposeInfo.scale * TDecorateRender.getFontScaleByScreen());
			}

			else
			{
				if (bubbleImage != null && !isSticker()) {
					getPaint().setTextSize(
							TCommUtil.dip2px(ObroRaApplication.appContext, 48)
									* TPhotoComposeInfo.scale * TDecorateRender.getFontScaleByScreen());
				}

				bubbleImage = null;
			}

			if (!isSticker()) {
				Rect txtFrame = new Rect();
				TPhotoComposeInfo.getScaledRect(getInfo().bubbleTextFrame).round(txtFrame);
				txtLeft = txtFrame.left;
				txtTop = txtFrame.top;
				txtWidth = txtFrame.width();
				txtHeight = txtFrame.height();
			}
		}
	}
	
	/**
	 * Each call mirrors once, so two calls of the same type restore the original image and frame.
	 */
	public void flip(BUBBLE_FLIPTYPE flipType) {
		flipBubbleImage(flipType);
		if (!isSticker()) {
			flipTextFrame(flipType);		
		}
	}
	
	public void setText(String text) {
		bubbleText = text;
	}
	
	public String getText() {
		return bubbleText;
	}
	
	// inner control vars
	protected int txtWidth;
	protected int txtHeight;
	protected int txtLeft;
	protected int txtTop;
	
	protected BitmapDrawable bubbleImage;
	
	protected StaticLayout _textLayout;
	
	protected String bubbleText = "";
	protected Rect imageBounds;
	protected TextPaint textPaint;
	
	private void flipBubbleImage(BUBBLE_FLIPTYPE flipType) {
        if (bubbleImage != null) {
            Bitmap bitmap = bubbleImage.getBitmap();
            // Flag 0 is returned for horizontal, and any other type is treated as vertical.
            int flag = flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL ? 0 : 1;
            Bitmap flipBitmap = reverseBitmap(bitmap, flag);
            if (flipBitmap != null) {
                bubbleImage = new BitmapDrawable(ObroRaApplication.appContext.getResources(), flipBitmap);
                bubbleImage.setDither(true);
                bubbleImage.setFilterBitmap(true);
                bubbleImage.setBounds(imageBounds);
            }
        }
    }
	
	private void flipTextFrame(BUBBLE_FLIPTYPE flipType) {
		if (flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_HORIZOL) {
			// Mirrors within the scaled frame. For example, a width of 300, a txtWidth of 100 and
			// a txtLeft of 20 give 180, so the 20 pixel left margin becomes the right margin.
			txtLeft = (int) (getScaledFrame().width() - txtWidth - txtLeft);	
		}else if (flipType == BUBBLE_FLIPTYPE.BUBBLE_FLIPTYPE_VERTICAL) {
			txtTop = (int) (getScaledFrame().height() - txtHeight - txtTop);
		}	
	}

    @Override
    void drawInCanvas(Canvas c)
    {
        // save/restore keeps the translation, the transform and the text clip from leaking into
        // later drawing on the same canvas.
        c.save();
        c.translate(TPhotoComposeInfo.scale * getInfo().contentRect.left,
                    TPhotoComposeInfo.scale * getInfo().contentRect.top);
        c.concat(getTransform());
        drawContent(c);
        c.restore();
    }

    protected void drawContent(Canvas c)
    {
        if (bubbleImage != null)
        {
            bubbleImage.draw(c);
        }
        
        if (!isSticker()){
            drawText(c);        	
        }
    }

    /**
     * Created lazily once. The typeface depends on the language check, and the size comes from the
     * info font size, screen factor and compose scale. changeBubbleViewByModel may resize it
     * later.
     */
    private TextPaint getPaint()
    {
        if (textPaint == null)
        {
            textPaint = new TextPaint();
            
            Typeface tf = TypefaceCache.getTypeface("PTSans-Narrow", Typeface.NORMAL);
            
      	  	if (!TCommUtil.WTIsChinese()) {
      	  		tf = TypefaceCache.getTypeface("Clementine", Typeface.NORMAL);	  		
      	  	}

            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setFlags(textPaint.getFlags() | Paint.DEV_KERN_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            textPaint.setTypeface(tf);

            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(TCommUtil.dip2px(ObroRaApplication.appContext, getInfo().fontSize)
                    * TPhotoComposeInfo.scale * TDecorateRender.getFontScaleByScreen());
        }

        return textPaint;
    }

    protected void drawText(Canvas c)
    {

        if (txtWidth == 0 || txtHeight == 0 || isSticker()) {
        	return;
        }
        
        // Text past the frame is cut off rather than overflowing the bubble.
        c.clipRect(new RectF(txtLeft, txtTop, txtLeft + txtWidth, txtTop + txtHeight));

        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // A spacing multiplier of 0 plus fontHeight as the added spacing makes each line step
        // equal fontHeight, which the row count below relies on.
        _textLayout = new StaticLayout(bubbleText,  getPaint(), txtWidth, Layout.Alignment.ALIGN_CENTER, 0.0f, fontHeight, false);
        
        Rect wrect = new Rect();
        getPaint().getTextBounds(bubbleText, 0, bubbleText.length(), wrect );
        double w = wrect.width();
        
        // Rows are estimated from the unwrapped text width. For example, a txtHeight of 200 and a
        // fontHeight of 60 give maxRow 3. A width of 450 over a txtWidth of 200 gives realRow 3,
        // so offTop is (200 - 180) / 2 = 10.
        int maxRow  = (int) Math.floor(txtHeight/ fontHeight);
        int realRow = (int)  Math.ceil(w/txtWidth);
        
        if (realRow > maxRow) {
        	realRow = maxRow;
        }
        
        // center the visible rows vertically inside the text frame
        float offTop = realRow <= 0 ? 0 : (float) (txtHeight - (realRow * fontHeight))/2;

        c.translate(txtLeft, txtTop + offTop);

        _textLayout.draw(c);
    }
    
    /**
     * Returns a mirrored copy of the bitmap. The nine values are a row-major 3x3 matrix that
     * negates x for flag 0 or y for flag 1, and any other flag returns null.
     */
    private Bitmap reverseBitmap(Bitmap bmp, int flag) {
        float[] floats = null;
        switch (flag) {
            case 0: // 水平反转
                floats = new float[] { -1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f };
                break;
            case 1: // 垂直反转
                floats = new float[] { 1f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 1f };
                break;
        }

        if (floats != null) {
            Matrix matrix = new Matrix();
            matrix.setValues(floats);
            Log.v(TAG, TAG + "matrix isIndesity: " + matrix.isIdentity());
            Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            return resizeBmp;
        }

        return null;
    } 
}
