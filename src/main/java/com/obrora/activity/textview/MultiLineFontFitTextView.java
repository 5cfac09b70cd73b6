/*
 * Shrinks the text so it fits the view. It tries every line count from one to maxLineNum and keeps
 * the largest font size any of them allows. The size is refit on measure, on text change and on
 * width change. For each line count, getFontSize binary-searches against the bounds of the whole
 * text drawn as one unwrapped run, and the result is compared with a budget scaled by that count.
 */
package com.obrora.activity.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.obrora.activity.R;

import unnamed.DisplayUtil;

public class MultiLineFontFitTextView extends DailyTextView {


    /**
     * A size in pixels, used when no attribute supplies one.
     */
    private static final float MAX_FONT_SIZE_DEFAULT_VALUE = 254.0f;

    // Attributes
    private float maxFontSize;
    private Paint mTestPaint;

    public MultiLineFontFitTextView(Context context) {
        super(context);
        this.initialise(context, null);
    }

    public MultiLineFontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialise(context, attrs);
    }

    public MultiLineFontFitTextView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs);
        this.initialise(context, attrs);
    }


    private void initialise(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.FontFitTextView);

            // Reads index 0 of the FontFitTextView styleable. getDimension returns the value
            // already converted to pixels.
            this.maxFontSize = typedArray.getDimension(0,
                    MAX_FONT_SIZE_DEFAULT_VALUE);


            typedArray.recycle();

        } else {

            this.maxFontSize = MAX_FONT_SIZE_DEFAULT_VALUE;

        }

        this.mTestPaint = new Paint();
        // The test paint copies the view's paint so measuring uses the same typeface, and
        // getFontSize copies it again on each call.
        this.mTestPaint.set(this.getPaint());

    }

    /**
     * Re size the font so the specified text finally takes up the minimum of
     * the client height and width.
     *
     * @param text        The text to resize.
     * @param textWidth   The width of the text view.
     * @param textHeight  The height of the text view.
     * @param heightLimit Not used.
     */
    private void refitText(String text, int textWidth, int textHeight,
                           int heightLimit) {
        if (textWidth <= 0) {
            return;
        }

        // Keeps the largest fitting size. If maxLineNum is below 1, the loop never runs and the
        // text size is set to 0.
        float actualSize = 0;
        for (int i = 1; i <= this.maxLineNum; i++) {
            float theSize = getFontSize(text, textWidth, textHeight, i);
            if (theSize > actualSize) {
                actualSize = theSize;
            }
        }

        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, actualSize);
    }

    public float getFontSize(String text, int textWidth, int textHeight,
                             int hlimit) {

        int originW = textWidth;
        int originH = textHeight;

        // With hlimit lines, one unwrapped run may span hlimit widths. For example, width 200,
        // maxFontSize 40 and two lines give 400 - 82 = 318.
        int targetWidth = originW * hlimit - ((int) this.maxFontSize + 1)
                * hlimit;

        // Each line gets the height divided by hlimit, less 4 dp for each gap between lines. For
        // example, height 120 over two lines, with 4 dp taken as 8 px, gives 60 - 8 = 52.
        int targetHeight = (int) ((float) originH / hlimit)
                - (hlimit - 1)
                * DisplayUtil
                .dip2px(getContext(), 4);
        targetWidth = targetWidth - getPaddingLeft() * hlimit
                - getPaddingRight() * hlimit;

        targetHeight = targetHeight - getPaddingTop() * hlimit
                - getPaddingBottom() * hlimit;

        float high = this.maxFontSize;
        float low = 2;
        mTestPaint.set(this.getPaint());
        Rect bounds = new Rect();

        // Stops once the range is 1 px or less. If no test size fits, the starting low of 2 is
        // returned.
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
        return low;
    }

    /**
     * A new value takes effect only at the next refit.
     */
    int maxLineNum = 1;

    public void setMaxLineNum(int lineNum) {
        this.maxLineNum = lineNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Refits against the spec width and the measured height, then reports that same width and
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();
        this.refitText(this.getText().toString(), width, height, 0);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Text set before layout sees a width of 0, so refitText returns early and leaves the size
        // alone.
        this.refitText(text.toString(), this.getWidth(), this.getHeight(), 0);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only a width change triggers a refit. A change in height alone keeps the current size.
        if (w != oldw) {
            this.refitText(this.getText().toString(), w, h, 0);
        }
    }

}
