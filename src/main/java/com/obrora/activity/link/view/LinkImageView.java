/*
 * Image view that can draw a green rectangular outline over its picture. setShowBorder stores the
 * flag and invalidates, and onDraw then strokes the border after the image itself is drawn, so the
 * outline sits on top. It uses the clip bounds and the screen density, read on each draw.
 */
package com.obrora.activity.link.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrora.activity.R;
import com.obrora.application.ObroRaApplication;

public class LinkImageView extends ImageView {

	private boolean showBorder = false;

	public boolean isShowBorder() {
		return showBorder;
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
		invalidate();
	}

	public LinkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs);
	}

	public LinkImageView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showBorder) {
			Rect rect = canvas.getClipBounds();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeJoin(Paint.Join.ROUND);
			float pixelSize = ObroRaApplication.appContext.getResources().getDisplayMetrics().density;
			float width = 4;
			// The stroke is 4 px when the density is 2 or less and 8 px above that; for example, a
			// density of 3 gives 8.
			if (pixelSize > 2) {
				width = 8;
			}
			// inset by half the stroke so the whole border stays inside the clip
			rect.top += width / 2;
			// With a width of 8 and a clip from 0 to 100, the rect becomes 4 to 96. Half of 4 or 8
			// is a whole number, so the int fields lose nothing.
			rect.bottom -= width / 2;
			rect.left += width / 2;
			rect.right -= width / 2;
			paint.setStrokeWidth(width);
			paint.setColor(getResources().getColor(R.color.button_green));
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(rect, paint);
		}
	}

}
