/*
 * A TextView that shrinks its font to fit, trying each line count from 1 up to maxLineNum and
 * applying the largest pixel size found. For each count, getFontSize binary-searches a size at
 * which the whole string, measured as one line, fits the width multiplied by the count and the
 * height divided by it. Refitting runs on measure, on text change and when the width changes.
 */
package com.jalmetro.activity.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.obrora.activity.R;

import unnamed.DpUtil;

public class MultiLineFontFitTextView extends DailyTextView {
	// Attributes
	private Paint mTestPaint;
	private float maxFontSize;
	private static final float MAX_FONT_SIZE_DEFAULT_VALUE = 254;

	public MultiLineFontFitTextView(Context context) {
		super(context);
		initialise(context, null);
	}

	public MultiLineFontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise(context, attrs);
	}

	public MultiLineFontFitTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		initialise(context, attrs);
	}

	/* Initialise Font Fit Text View */
	private void initialise(Context context, AttributeSet attrs) {
		// Load attributes
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.FontFitTextView);
			// Reads index 0 of the FontFitTextView styleable as a dimension in px, defaulting to
			// 254.
			maxFontSize = typedArray.getDimension(
					0,
					MAX_FONT_SIZE_DEFAULT_VALUE);
			typedArray.recycle();
		} else {
			maxFontSize = MAX_FONT_SIZE_DEFAULT_VALUE;
		}

		// Create text paint
		mTestPaint = new Paint();
		// getFontSize copies the view's paint again before each search, so the current typeface
		// and style apply.
		mTestPaint.set(this.getPaint());
	}

	/* Resize the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 */
	private void refitText(String text, int textWidth, int textHeight,
			int preferredMaxLines) {
		// Do not resize if the view has no width
		if (textWidth <= 0) {
			return;
		}

		// Keeps the largest size over line counts 1 to maxLineNum; if maxLineNum is below 1, no
		// count is tried and the text size becomes 0.
		float finalTextSize = 0;
		for (int maxLine = 1; maxLine <= maxLineNum; maxLine++) {
			float size = getFontSize(text, textWidth, textHeight, maxLine);
			if (size > finalTextSize) {
				finalTextSize = size;
			}
		}

		setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize);
	}

	public float getFontSize(String text, int textWidth, int textHeight,
			int maxLine) {
		// For maxLine 2, width 200 and maxFontSize 50, width becomes 400 - 102 = 298 before
		// padding; height 100 with 4 dp taken as 8 px becomes 50 - 8 = 42.
		textWidth = textWidth * maxLine - ((int) maxFontSize + 1) * (maxLine);
		textHeight = (int) (textHeight / (float) maxLine)
				- (maxLine - 1) * DpUtil.dip2px(getContext(), 4.0f);

		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		// Get the width bounds for the text
		textWidth = textWidth - paddingLeft * maxLine - paddingRight * maxLine;

		// Get the height bounds for the text
		textHeight = textHeight - paddingTop * maxLine - maxLine * paddingBottom;

		// Get the maximum possible font size... will not allow to go bigger
		// than this
		float trySize = maxFontSize;

		float min = 2.0f;
		float max = trySize;

		float testsize;
		mTestPaint.set(getPaint());
		Rect bounds = new Rect();
		// Halves the range from 2 to maxFontSize until it is under 1 px wide; min moves only to
		// sizes whose bounds fit strictly inside both limits, so 2 comes back when nothing fits.
		while ((max - min) > 1.0f) {
			testsize = (max + min) / 2.0f;
			mTestPaint.setTextSize(testsize);
			String newString = text;
			mTestPaint.getTextBounds(newString, 0, newString.length(), bounds);
			if (bounds.width() < textWidth && bounds.height() < textHeight) {
				min = testsize;
			} else {
				max = testsize;
			}
		}
		return min;
	}

	/**
	 * Defaults to 1, so only single-line fitting runs until setMaxLineNum is called; the setter
	 * does not refit by itself.
	 */
	int maxLineNum = 1;

	public void setMaxLineNum(int maxLineNum) {
		this.maxLineNum = maxLineNum;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the spec size rather than the measured width, while the height stays
		// what TextView measured.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = getMeasuredHeight();
		refitText(this.getText().toString(), specWidth, height, 0);
		this.setMeasuredDimension(specWidth, height);
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start,
			final int before, final int after) {
		// Before layout the width is 0, so refitText returns early without touching the test
		// paint.
		refitText(text.toString(), this.getWidth(), this.getHeight(), 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only a width change refits; a change in height alone keeps the current size.
		if (w != oldw) {
			refitText(this.getText().toString(), w, h, 0);
		}
	}
}
