/*
 * Draws a caption overlay made of an optional icon, a bold title and a smaller subtitle in white
 * text with a shadow, all sized by TPhotoComposeInfo.scale. initPaints sets up the inherited
 * bounds and the two paints, then calls the inherited init steps. drawContent wraps the text into
 * new StaticLayouts on every draw and places them by translating the canvas.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.obrora.application.ObroRaApplication;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;

public class CaptionOverlayView extends BaseOverlayView {

    public CaptionOverlayView(OverlayGrid grid) {
        super(grid);
    }

    @Override
    void initPaints() {
        Context context = ObroRaApplication.appContext;
        // The bounds are a square 40 units wide, multiplied by the compose scale; at scale 1.5
        // that is 60×60 px.
        this.bounds = new Rect(0, 0, (int)(TPhotoComposeInfo.scale * 40), (int)(TPhotoComposeInfo.scale * 40));

        Typeface titleTypeface = TypefaceCache.getTypeface("PTSans-NarrowBold", Typeface.BOLD);
        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        titlePaint.setFlags(titlePaint.getFlags() | TextPaint.DEV_KERN_TEXT_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        titlePaint.setTypeface(titleTypeface);
        titlePaint.setColor(0xffffffff);
        // The size is the product of three factors. If dip2px gives 40 px for 20 dp, the scale is
        // 1.5 and the text scale is 1.0, the title is 60 px.
        titlePaint.setTextSize(DensityUtil.dip2px(context, 20) * TPhotoComposeInfo.scale * TextScaleConfig.getTextScale());
        // A half-transparent black shadow sits 1 px below the text and keeps white text readable
        // on light images.
        titlePaint.setShadowLayer(2, 0, 1, Color.argb(128, 0, 0, 0));
        titlePaint.setTextAlign(Paint.Align.LEFT);

        subtitlePaint = new TextPaint();
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setFlags(subtitlePaint.getFlags() | TextPaint.DEV_KERN_TEXT_FLAG | TextPaint.SUBPIXEL_TEXT_FLAG);
        Typeface subtitleTypeface = TypefaceCache.getTypeface("PTSans-Narrow", Typeface.NORMAL);
        subtitlePaint.setTypeface(subtitleTypeface);
        subtitlePaint.setColor(0xffffffff);
        subtitlePaint.setTextSize(DensityUtil.dip2px(context, 14) * TPhotoComposeInfo.scale * TextScaleConfig.getTextScale());
        subtitlePaint.setShadowLayer(2, 0, 1, Color.argb(128, 0, 0, 0));
        subtitlePaint.setTextAlign(Paint.Align.LEFT);

        // These run only after both paints are configured.
        initBounds();
        initTitle();
        initSubtitle();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The base content is drawn first, so the icon and the text are drawn on top of it.
        super.drawContent(canvas);

        if (iconDrawable != null) {
            iconDrawable.draw(canvas);
        }

        Context context = ObroRaApplication.appContext;
        if (titleText != null) {
            if (titleText.length() > 0) {
                // The layout is rebuilt from the current text on every draw and wraps at 32 dp
                // times the scale. Null or empty text draws nothing.
                titleLayout = new StaticLayout(titleText, titlePaint, (int)(DensityUtil.dip2px(context, 32) * TPhotoComposeInfo.scale), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // The title starts 47 scaled units to the right of the origin. The shift is undone
                // after drawing, so the subtitle's offsets are measured from the original origin.
                canvas.translate(47 * TPhotoComposeInfo.scale, 0);
                titleLayout.draw(canvas);
                canvas.translate(-47 * TPhotoComposeInfo.scale, 0);
            }
        }

        if (subtitleText != null) {
            if (subtitleText.length() > 0) {
                subtitleLayout = new StaticLayout(subtitleText, subtitlePaint, (int)(DensityUtil.dip2px(context, 32) * TPhotoComposeInfo.scale), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                // The subtitle uses the same 47-unit left offset and sits 21 scaled units lower.
                canvas.translate(47 * TPhotoComposeInfo.scale, 21 * TPhotoComposeInfo.scale);
                subtitleLayout.draw(canvas);
            }

        }
    }

}
