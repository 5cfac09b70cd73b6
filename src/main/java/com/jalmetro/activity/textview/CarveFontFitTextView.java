/*
 * Draws text as a cut-out: onDraw fills the whole view with the background color at 60% of its
 * alpha, then paints the text with DST_OUT blending so glyph pixels remove the fill. refitText
 * binary-searches a pixel size that fits the padded box and clears the cached StaticLayout so the
 * next onDraw rebuilds it at that size.
 */
package com.jalmetro.activity.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import unnamed.DpUtil;

public class CarveFontFitTextView extends FontFitTextView{

	public CarveFontFitTextView(Context context) {
		super(context);
		init();
	}

	public CarveFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarveFontFitTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		init();
	}
	RectF rectf;
	Rect mbounds;
	private void init(){
		// getWidth() and getHeight() are 0 while the constructor runs, so the rect starts empty at
		// the origin; onDraw sets its right and bottom on every draw.
		rectf = new RectF(0,0,getWidth(),getHeight());
		mbounds = new Rect();
	}
	int hollowBackGroundColor = 0xffffffff;
	public void setHollowBackGroundColor(int hollowBackGroundColor) {
		this.hollowBackGroundColor = hollowBackGroundColor;
	}

	/**
	 * Neither color setter invalidates, so a new color shows on the next draw.
	 */
	public void setHollowTextColor(int text_color) {
		this.text_color = text_color;
	}
	int text_color = 0xff000000;
	private PorterDuffXfermode _dstOutBlend = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
	@Override
	protected void refitText(String text, int textWidth, int textHeight) {
		// Do not resize if the view has no width
		if (textWidth <= 0) {
			return;
		}

		// Reserves maxFontSize + 1 px beyond the padding, e.g. width 300, padding 10 + 10 and
		// maxFontSize 100 leave 300 - 20 - 101 = 179 px.
		int availableWidth = textWidth - getPaddingLeft() - getPaddingRight() - ((int)maxFontSize + 1);
		int availableHeight = textHeight - getPaddingTop() - getPaddingBottom();

		float trySize = maxFontSize;

		float min = 2.0f;
		float max = trySize;

		float testsize;
		mTestPaint.set(getPaint());
		Rect bounds = new Rect();
		// binary search for the largest size that fits
		while ((max - min) > 1.0f) {
			// min only ever takes a size whose bounds fit, or keeps the floor of 2, so the loop
			// ends within 1 px of the largest fitting size; a range of 2 to 100 takes seven
			// rounds.
			testsize = (max + min) / 2.0f;
			mTestPaint.setTextSize(testsize);
			mTestPaint.getTextBounds(text, 0, text.length(), bounds);
			if (bounds.width() < availableWidth
					&& bounds.height() < availableHeight) {
				min = testsize;
			} else {
				max = testsize;
			}
		}

		testsize = min;

		setTextSize(TypedValue.COMPLEX_UNIT_PX, testsize);
		// A StaticLayout lays out its lines once, at construction, so it must be rebuilt after the
		// size changes.
		layout = null;
	}

	StaticLayout layout ;
	@Override
	protected void onDraw(Canvas canvas) {
		int viewheight = getHeight();
		int viewwidth = getWidth();

		// Built lazily at the current view width and reused until refitText clears it.
		if (layout == null) {
			layout = new StaticLayout(getText(), getPaint(), viewwidth,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
		}
		
		getPaint().getTextBounds(getText().toString(), 0, getText().length(), mbounds);
        int left = 2;
        final int MARGIN = 3;
		// Flags are tested as LEFT, RIGHT, then CENTER; CENTER needs both center bits, and with no
		// match left stays 2 px. Under CENTER, text 100 px wide in a 300 px view starts at x =
		// 100.
		if ((getGravity() & Gravity.LEFT) == Gravity.LEFT) {
        	left = DpUtil.dip2px(getContext(), MARGIN);
        }else if ((getGravity() & Gravity.RIGHT) == Gravity.RIGHT){
        	left = viewwidth - mbounds.width() - DpUtil.dip2px(getContext(), MARGIN);
        }else if ((getGravity() & Gravity.CENTER) == Gravity.CENTER){
        	left = (viewwidth - mbounds.width())/2;
        }
		// Centers the text bounds vertically, then lifts them by 3 dp; height 120 and text 40 tall
		// give 40 px minus 3 dp.
		int top  = (int) (((viewheight - mbounds.height())/2) -  DpUtil.dip2px(getContext(), 3));

		// draw a rect
		int backColor = hollowBackGroundColor;
		// Uses 60% of the configured alpha, so opaque white (alpha 255) is drawn at alpha 153.
		getPaint().setColor(Color.argb((int) (Color.alpha(backColor)*0.6f), Color.red(backColor) ,  Color.green(backColor) , Color.blue(backColor) ));

		getPaint().setStyle(Paint.Style.FILL);

		rectf.right = viewwidth;
		rectf.bottom = viewheight;
		canvas.drawRect(rectf, getPaint());
		
		// cut the text out of the background
		getPaint().setXfermode(_dstOutBlend);
		getPaint().setColor(text_color);
		
		canvas.save();
		canvas.translate(left, top);
		layout.draw(canvas);
		canvas.restore();

		
		// Only the blend mode is reset; the text color and FILL style set above stay on the paint.
		getPaint().setXfermode(null);
	}
	
}
