/*
 * Draws a text sticker into a bitmap from its FontTextLabelInfo, which supplies the text, colours,
 * alpha, stroke, shadow, spacing, alignment and an optional texture. getSrcImage calls
 * getTextBitmap, which sets up two paints. It then grows or shrinks curTextSize until the widest
 * line's area times the line count is near maxLabelSize. The bitmap is then drawn in order: fill,
 * texture, stroke behind, shadow behind. curTextSize, curLabelScale and txtLines persist as
 * instance state, so each render starts from the size the previous one settled on.
 */
package com.calmedex.model.res.collage;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;

import com.obrora.application.ObroRaApplication;

import unnamed.DensityUtil;
import unnamed.FontInfo;
import unnamed.FontManager;

public class TTieZhiTextInfo implements IStickerAble, Cloneable {
    private FontInfo fontInfo;
    /**
     * Ratio of curTextSize to 80dp in pixels. getTextBound sets it, and it scales the stroke width
     * and the shadow offset.
     */
    private float curLabelScale = 1.0f;
    private int txtLines = 1;

    /**
     * Text size in pixels, starting at 80 and carried over from one render to the next.
     */
    private int curTextSize = 80;

    /**
     * Target area in square pixels: widest line width times line height times number of lines.
     */
    private int maxLabelSize = 512000 * 1;

    private Paint mTextPaint = new Paint();

    /**
     * Used to measure text and to draw the stroke and the shadow; mTextPaint draws only the fill.
     */
    private Paint mStrokePaint = new Paint();

    @Override
    public Bitmap getSrcImage() {
        return getTextBitmap();
    }

    @Override
    public StickerType getStickerType() {
        return StickerType.Type_Text;
    }

    @Override
    public boolean hasSrcImage() {
        return true;
    }

    public TTieZhiTextInfo() {
        labelinfo = new FontTextLabelInfo();
    }

    private FontTextLabelInfo labelinfo;

    public FontTextLabelInfo getLabelinfo() {
        return labelinfo;
    }

    public FontInfo getFontInfo() {
        return fontInfo;
    }

    public void setFontInfo(FontInfo fontInfo) {
        this.fontInfo = fontInfo;
    }

    public void setLabelinfo(FontTextLabelInfo labelinfo) {
        this.labelinfo = labelinfo;
    }

    /**
     * Creates labelinfo when it is missing, which can happen after setLabelinfo(null).
     */
    public void setText(String textStr) {
        if (labelinfo == null) {
            labelinfo = new FontTextLabelInfo();
        }
        labelinfo.textStr = textStr;
    }

    public String getText() {
        if (labelinfo == null) {
            labelinfo = new FontTextLabelInfo();
        }
        return labelinfo.textStr;
    }

    /**
     * As a side effect, sets txtLines to the number of lines. Returns the line that is widest
     * under mStrokePaint's current size and typeface; on a tie the earliest line wins. array must
     * not be empty.
     */
    private String getMaxLenStr(String[] array) {
        float maxLen = 0;
        this.txtLines = array.length;
        String str = array[0];
        for (int i = 0; i < array.length; i++) {
            float len = mStrokePaint.measureText(array[i]);
            if (len > maxLen) {
                str = array[i];
                maxLen = len;
            }
        }
        return str;
    }

    private PointF getTextBound(String[] array) {
        // Copies the paint's size into curTextSize so the search starts from what will actually be
        // measured.
        curTextSize = (int) (mStrokePaint.getTextSize());
        return getTextBound(getMaxLenStr(array));
    }

    /**
     * If the area is below maxLabelSize, the size grows 2 px at a time until the area reaches the
     * target. Growth also stops once the size passes 80dp, and because the check runs before each
     * increase it can end up to 2 px past that limit. Otherwise the size shrinks 2 px at a time
     * until the area fits, but never to zero or below. Example: width 400, height 100, 2 lines
     * gives 80000 < 512000, so it grows. The result adds 5 px of width padding; the height is for
     * one line.
     */
    private PointF getTextBound(String str) {
        float fontWidth = mStrokePaint.measureText(str, 0, str.length());
        float fontHeight = mStrokePaint.descent() - mStrokePaint.ascent();
        if (fontWidth * fontHeight * txtLines < maxLabelSize) {
            float len = fontWidth * fontHeight * txtLines;
            while (len < maxLabelSize) {
                if (curTextSize > DensityUtil.dip2px(ObroRaApplication.appContext, 80.0f)) {
                    break;
                }
                curTextSize += 2;
                mStrokePaint.setTextSize(curTextSize);
                fontWidth = mStrokePaint.measureText(str, 0, str.length());
                fontHeight = mStrokePaint.descent() - mStrokePaint.ascent();
                len = fontHeight * fontWidth * txtLines;
            }
        } else {
            while (fontWidth * fontHeight * txtLines > maxLabelSize) {
                curTextSize -= 2;
                if (curTextSize <= 0) {
                    curTextSize += 2;
                    break;
                }
                mStrokePaint.setTextSize(curTextSize);
                fontWidth = mStrokePaint.measureText(str, 0, str.length());
                fontHeight = mStrokePaint.descent() - mStrokePaint.ascent();
            }
        }
        // The fill paint gets the final size so the fill and the stroke line up.
        mTextPaint.setTextSize(curTextSize);
        // Example: if 80dp is 240 px and curTextSize ends at 120, the scale is 0.5.
        curLabelScale = (float) (curTextSize) / DensityUtil.dip2px(ObroRaApplication.appContext, 80.0f);
        return new PointF(fontWidth + 5, fontHeight);
    }

    private Bitmap getTextBitmap() {
        mStrokePaint.setTextSize(curTextSize);
        mStrokePaint.setFilterBitmap(true);
        mStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mStrokePaint.setStrokeMiter(0.0f);
        mStrokePaint.setColor(labelinfo.strokeColor);
        mStrokePaint.setAlpha(labelinfo.textAlpha);
        // This width uses the scale from the previous render; it is set again after getTextBound
        // recomputes curLabelScale.
        float strokESize = DensityUtil.dipToPxFloat(ObroRaApplication.appContext, labelinfo.strokeSize);
        float strokeWidth = strokESize * curLabelScale;
        mStrokePaint.setStrokeWidth(strokeWidth);
        mStrokePaint.setAntiAlias(true);

        mTextPaint.setFilterBitmap(true);
        mTextPaint.setTextSize(curTextSize);
        mTextPaint.setColor(labelinfo.textColor);
        mTextPaint.setAlpha(labelinfo.textAlpha);
        mTextPaint.setAntiAlias(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Uses the absolute value, and zero becomes 0.01 em. Applies only on API 21 and later,
            // where setLetterSpacing exists.
            float value = Math.abs(labelinfo.letterSpacing);
            if (value <= 0) {
                value = 0.01f;
            }
            mStrokePaint.setLetterSpacing(value);
            mTextPaint.setLetterSpacing(value);
        }

        if (fontInfo != null) {
            mStrokePaint.setTypeface(FontManager.getInstance().loadTypeface(fontInfo));
            mTextPaint.setTypeface(FontManager.getInstance().loadTypeface(fontInfo));
        }
        mStrokePaint.setFilterBitmap(true);

        mTextPaint.setFilterBitmap(true);
        // split drops trailing empty strings, so text that is only "\n" yields an empty array,
        // which is replaced by one empty line. Null text throws.
        String[] array = labelinfo.textStr.split("\n");
        if (array.length == 0) {
            array = new String[]{""};
        }

        PointF size = getTextBound(array);
        mStrokePaint.setStrokeWidth(strokESize * curLabelScale);

        int rectSpace = DensityUtil.dip2px(ObroRaApplication.appContext, 10.0f);
        int intBmpWidth = (int) (size.x + 2 * rectSpace);
        // Example: line height 100, 3 lines, 10dp = 30 px of padding, lineSpacing 10 gives 300 +
        // 60 + 20 = 380.
        int intBmpHeight = (int) (size.y * txtLines + 2 * rectSpace + labelinfo.lineSpacing * (txtLines - 1));
        Bitmap bitmap = Bitmap.createBitmap(intBmpWidth, intBmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint.FontMetrics fontMetric = mTextPaint.getFontMetrics();


        // ＊＊＊＊文字被填充绘制＊＊＊＊//
        for (int i = 0; i < txtLines; i++) {
            // Baseline for line i: the middle of its slot, shifted by half of (top + bottom) so
            // the glyphs sit centred, plus lineSpacing for each line above it.
            float lineHeight = (i + 0.5f) * size.y + rectSpace - (fontMetric.top + fontMetric.bottom) / 2 + i
                    * labelinfo.lineSpacing;
            float lineLen = size.x;
            // The +5 matches the padding added in getTextBound. ALIGN_CENTER splits the free width
            // in half, ALIGN_OPPOSITE puts all of it on the left, and anything else aligns left.
            // Example: 400 - 205 = 195, so a centred line starts at 97.5 + rectSpace.
            float strLen = mStrokePaint.measureText(array[i]) + 5;
            float mapWidth = lineLen - strLen;
            switch (labelinfo.alignment) {
                case ALIGN_CENTER: {
                    mapWidth *= 0.5f;
                    break;
                }
                case ALIGN_OPPOSITE: {
                    break;
                }
                default: {
                    mapWidth = 0;
                    break;
                }
            }
            mapWidth += rectSpace;
            canvas.drawText(array[i], mapWidth, lineHeight, mTextPaint);
        }

        if (labelinfo.isImageTexture) {
            Bitmap textureBitmap = labelinfo.getTexture();
            if (textureBitmap != null) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(3);
                paint.setFilterBitmap(true);
                // SRC_IN keeps texture pixels only where the fill text was already drawn, so the
                // texture takes the place of the fill colour inside the glyphs.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                Paint.FontMetrics textureMetric = mTextPaint.getFontMetrics();
                // Each band's height includes its share of the padding.
                int tHeight = intBmpHeight / txtLines;
                // keep the texture's aspect ratio; at least one pixel so the tiling loop advances
                int tWidth = Math.max(1, (int) ((float) textureBitmap.getWidth() / textureBitmap.getHeight() * tHeight));
                int intWidth = tWidth;

                int posW = rectSpace / 2;
                // Linear mode stretches one copy of the texture across the full width for each
                // line, from ascent to descent, widened by 5dp above and below.
                if (labelinfo.isLinearImage) {
                    for (int l = 0; l < txtLines; l++) {
                        // 文字baseline
                        float lineHeight = (l + 0.5f) * size.y + rectSpace
                                - (fontMetric.top + fontMetric.bottom) / 2 + l
                                * labelinfo.lineSpacing;
                        lineHeight = (int) (lineHeight);
                        // 文字上边缘
                        float lineTop = lineHeight
                                + textureMetric.ascent;
                        int dipText = DensityUtil.dip2px(ObroRaApplication.appContext,
                                5.0f);
                        lineTop = (int) lineTop - dipText;
                        // 文字下边缘
                        float lineBottom = lineHeight
                                + textureMetric.descent;
                        lineBottom = (int) lineBottom + dipText;
                        canvas.drawBitmap(textureBitmap, null, new Rect(0, (int) lineTop,
                                intBmpWidth, (int) lineBottom), paint);
                    }
                } else {
                    // Tiled mode covers each band with copies of width tWidth from left to right;
                    // the last copy can run past the right edge and is cut off by the bitmap.
                    for (int j = 0; j < txtLines; j++) {
                        int height = j * tHeight;
                        for (int k = 0; k < intBmpWidth; k += intWidth) {
                            canvas.drawBitmap(textureBitmap, null, new Rect(k, height, k + tWidth,
                                    height + tHeight), paint);
                        }
                    }
                }
                paint.setXfermode(null);
            }
        }

        // DST_OVER paints under existing pixels, so the outline shows only outside the fill or
        // texture. The mode stays on mStrokePaint, so the shadow pass below also goes under.
        mStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        // A strokeSize of zero skips the stroke pass.
        if (labelinfo.strokeSize != 0.0f) {
            for (int i = 0; i < txtLines; i++) {
                float lineHeight = (i + 0.5f) * size.y + rectSpace - (fontMetric.top + fontMetric.bottom) / 2 + i
                        * labelinfo.lineSpacing;
                float lineLen = size.x;
                float strLen = mStrokePaint.measureText(array[i]) + 5;
                float mapWidth = lineLen - strLen;
                switch (labelinfo.alignment) {
                    case ALIGN_CENTER: {
                        mapWidth *= 0.5f;
                        break;
                    }
                    case ALIGN_OPPOSITE: {
                        break;
                    }
                    default: {
                        mapWidth = 0;
                        break;
                    }
                }
                mapWidth += rectSpace;
                canvas.drawText(array[i], mapWidth, lineHeight, mStrokePaint);
            }
        }


        // ＊＊＊＊阴影

        float shadowX = DensityUtil.dip2px(ObroRaApplication.appContext, labelinfo.shadowPVal);
        shadowX *= curLabelScale;
        float shadowY = shadowX;
        mStrokePaint.setColor(labelinfo.shadowColor);
        // The mask filter stays on mStrokePaint after this render and is cleared in a later render
        // when no blur is needed.
        if (labelinfo.needShadowGaussVal) {
            BlurMaskFilter blurFilter = new BlurMaskFilter(labelinfo.textGuassVal, BlurMaskFilter.Blur.SOLID);
            mStrokePaint.setMaskFilter(blurFilter);
        } else {
            mStrokePaint.setMaskFilter(null);
        }
        // The shadow pass runs when a blur or an offset is requested. The bitmap size does not
        // include the offset, so any shadow beyond the 10dp padding falls outside the bitmap.
        if (labelinfo.needShadowGaussVal || labelinfo.shadowPVal != 0.0f) {
            for (int i = 0; i < txtLines; i++) {
                float lineHeight = (i + 0.5f) * size.y + rectSpace - (fontMetric.top + fontMetric.bottom) / 2 + i
                        * labelinfo.lineSpacing+shadowY;
                float lineLen = size.x;
                float strLen = mStrokePaint.measureText(array[i]) + 5;
                float mapWidth = lineLen - strLen;
                switch (labelinfo.alignment) {
                    case ALIGN_CENTER: {
                        mapWidth *= 0.5f;
                        break;
                    }
                    case ALIGN_OPPOSITE: {
                        break;
                    }
                    default: {
                        mapWidth = 0;
                        break;
                    }
                }
                mapWidth += rectSpace;
                canvas.drawText(array[i], mapWidth+shadowX, lineHeight, mStrokePaint);
            }
        }
        return bitmap;
    }
}
