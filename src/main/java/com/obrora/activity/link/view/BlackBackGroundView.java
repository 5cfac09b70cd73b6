/*
 * Draws a half-transparent fill of bgColor over the whole view. With black, alpha 255 becomes
 * (int)(255 × 0.5) = 127. The rectangle built in init has zero size, because the view is not yet
 * measured, so onDraw sets its right and bottom edges from the current size before each draw.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BlackBackGroundView extends View {

	RectF rectf;
	int bgColor = Color.BLACK;
	Paint paint = new Paint();

	public BlackBackGroundView(Context context) {
		super(context);
		init();
	}

	public BlackBackGroundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public BlackBackGroundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		rectf = new RectF(0, 0, getWidth(), getHeight());
	}

	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.argb((int) (Color.alpha(bgColor) * 0.5f),
				Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
		paint.setStyle(Paint.Style.FILL);

		rectf.right = getWidth();
		rectf.bottom = getHeight();

		canvas.drawRect(rectf, paint);
	}
}
