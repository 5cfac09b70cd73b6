/*
 * Paints a translucent fill over the whole view and then erases the text's shape from that fill,
 * so the text appears as holes in a colored panel. refitText binary-searches the largest size that
 * fits and discards the cached StaticLayout. onDraw rebuilds that layout when it is missing, draws
 * the fill, then draws the layout with DST_OUT blending.
 */
package com.obrora.activity.textview;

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

import unnamed.DisplayUtil;

public class CarveFontFitTextView extends FontFitTextView{
	RectF rectf;
	Rect mbounds;
	int hollowBackGroundColor = Color.WHITE;
	int text_color = Color.BLACK;

	/**
	 * DST_OUT keeps the destination only where the source is transparent, so glyphs drawn with it
	 * clear the fill beneath them.
	 */
	private PorterDuffXfermode _dstOutBlend = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OUT);

	StaticLayout l;

	private void init() {
		// Width and height are still zero when the constructor runs, so this rect starts empty,
		// and onDraw sets its right and bottom on each frame.
		rectf = new RectF(0, 0, this.getWidth(), this.getHeight());
		mbounds = new Rect();
	}

	public CarveFontFitTextView(Context context, AttributeSet attrs,
			int defStyle) {
		// Only attrs is passed up, so defStyle has no effect.
		super(context, attrs);
		init();
	}

	public CarveFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CarveFontFitTextView(Context context) {
		super(context);
		init();
	}

	public void setHollowBackGroundColor(int hollowBackGroundColor) {
		this.hollowBackGroundColor = hollowBackGroundColor;
	}

	public void setHollowTextColor(int text_color) {
		this.text_color = text_color;
	}

	@Override
	protected void refitText(String text, int textWidth, int textHeight) {
		if (textWidth <= 0)
			return;

		// Compute the actual inner area (minus padding)
		int targetWidth = textWidth - (int) this.maxFontSize - 1;
		int targetHeight = textHeight;
		// Besides padding, maxFontSize plus one is held back from the width. For example, width
		// 300, maxFontSize 40 and 10 px of padding on each side leave 300 - 41 - 20 = 239.
		targetWidth = targetWidth - getPaddingLeft() - getPaddingRight();
		targetHeight = targetHeight - getPaddingTop() - getPaddingBottom();

		float high = this.maxFontSize;
		float low = 2;
		mTestPaint.set(this.getPaint());
		Rect bounds = new Rect();

		// Halves the range until it is within 1 px. low always holds a size whose bounds fit, or
		// the floor of 2. For example, 40 and 2 test 21 first.
		while ((high - low) > 1.) {

			float testSize = (high + low) / 2.0f;
			mTestPaint.setTextSize(testSize);

			mTestPaint.getTextBounds(text, 0, text.length(), bounds);

			if (bounds.width() < targetWidth && bounds.height() < targetHeight) {
				low = testSize;
			} else {
				high = testSize;
			}
		}

		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
		// Discarding the layout makes onDraw build a new one with the new text size.
		l = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int textHeight = this.getHeight();
		int textWidth = this.getWidth();

		if (l == null) {
			l = new StaticLayout(getText(), getPaint(), textWidth,
					Layout.Alignment.ALIGN_NORMAL, (float) 1.0, (float) 1.0,
					false);
		}

		this.getPaint().getTextBounds(getText().toString(), 0,
				getText().length(), mbounds);

		int initialX = 2;
		// The x offset follows gravity and defaults to 2 px. The CENTER test needs both the
		// horizontal and vertical centre bits.
		if ((this.getGravity() & Gravity.LEFT) == Gravity.LEFT) {
			initialX = DisplayUtil
					.dip2px(getContext(), 3);
		} else if ((this.getGravity() & Gravity.RIGHT) == Gravity.RIGHT) {
			initialX = textWidth
					- mbounds.width()
					- DisplayUtil
							.dip2px(getContext(), 3);

		} else if ((this.getGravity() & Gravity.CENTER) == Gravity.CENTER) {
			initialX = ((textWidth - mbounds.width()) / 2);
		}

		// Centres the text bounds vertically, then lifts them by 3 dp.
		int initialY = ((int) ((textHeight - mbounds.height()) / 2)
				- DisplayUtil
						.dip2px(getContext(), 3));

		int color = hollowBackGroundColor;
		// The fill uses 60% of the chosen color's alpha, so opaque white (alpha 255) is drawn at
		// alpha 153.
		getPaint().setColor(
				Color.argb((int) (0.6f * Color.alpha(color)), Color.red(color),
						Color.green(color), Color.blue(color)));
		getPaint().setStyle(Paint.Style.FILL);

		rectf.right = textWidth;
		rectf.bottom = textHeight;
		canvas.drawRect(rectf, this.getPaint());

		getPaint().setXfermode(_dstOutBlend);

		getPaint().setColor(text_color);

		canvas.translate(initialX, initialY);

		l.draw(canvas);

		// Clearing the xfermode lets later drawing with the TextView's shared paint blend normally
		// again.
		getPaint().setXfermode(null);
	}
}
