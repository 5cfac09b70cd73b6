/*
 * The three size and text callbacks all feed refitText, which tries sizes on mTestPaint, a copy of
 * the view's paint, and only the final setTextSize changes the view itself. A size change or a new
 * text therefore triggers a fresh search, and onMeasure searches again against the width offered
 * by the parent.
 */
package com.obrora.activity.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.obrora.activity.R;

/**
 * A one-line TextView whose font shrinks or grows so its text fills the view's width and height,
 * up to the maxFontSize attribute.
 */
public class FontFitTextView extends TextView {
	/**
	 * Cap in pixels when the layout gives no maxFontSize attribute.
	 */
	private static final float MAX_FONT_SIZE_DEFAULT_VALUE = 254;

	protected Paint mTestPaint;
	protected float maxFontSize;

	public FontFitTextView(Context context) {
		super(context);
		initialise(context, null);
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context, attrs);
	}

	private void initialise(Context context, AttributeSet attrs) {
		maxFontSize = MAX_FONT_SIZE_DEFAULT_VALUE;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontFitTextView);
			// getDimension returns pixels, matching the COMPLEX_UNIT_PX unit refitText applies.
			maxFontSize = typedArray.getDimension(R.styleable.FontFitTextView_maxFontSize, MAX_FONT_SIZE_DEFAULT_VALUE);
			typedArray.recycle();
		}
		mTestPaint = new Paint();
		mTestPaint.set(this.getPaint());
	}

	/** Binary search, to within 1 px, for the largest size whose text bounds fit inside the padding. */
	protected void refitText(String text, int textWidth, int textHeight) {
		if (textWidth <= 0) {
			return;
		}
		int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();
		int targetHeight = textHeight - getPaddingTop() - getPaddingBottom();
		float high = maxFontSize;
		// Each pass halves the gap: from low 2 and high 254 the first trial is 128, and about
		// eight passes close the gap to at most 1 px.
		float low = 2;
		mTestPaint.set(this.getPaint());
		Rect bounds = new Rect();
		while ((high - low) > 1.0f) {
			float testSize = (high + low) / 2.0f;
			mTestPaint.setTextSize(testSize);
			mTestPaint.getTextBounds(text, 0, text.length(), bounds);
			// A height of zero or less, as before layout, leaves only the width as a limit.
			if (bounds.width() < targetWidth && (targetHeight <= 0 || bounds.height() < targetHeight)) {
				low = testSize;
			} else {
				high = testSize;
			}
		}
		// low is the last size that fit, or 2 when none of the trials fit.
		this.setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		refitText(getText().toString(), MeasureSpec.getSize(widthMeasureSpec), getMeasuredHeight());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		// Before the first layout getWidth is 0, so refitText returns without changing the size.
		refitText(text.toString(), getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			refitText(getText().toString(), w, h);
		}
	}
}
