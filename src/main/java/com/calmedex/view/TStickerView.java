/*
 * Draws one sticker bitmap under a two-stage transform and reports where its corners sit on
 * screen, for hit tests and edit handles. setInfo loads the bitmap and its height-to-width ratio.
 * That ratio fixes a default frame whose longer side is kDefaultTZWidth dp. The setNew* methods
 * hold the deltas of the gesture in progress, and storeTransform folds them into the last* values.
 * onDraw and drawInCanvas build a matrix from centerF, both stages, mViewSizeScale and flip, while
 * the *RealPointF methods derive rotated corners from the same state for isViewContains. setInfo
 * must run before the first draw, since onDraw reads mBitmap directly.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.obrora.application.ObroRaApplication;
import com.calmedex.model.res.collage.IStickerAble;

import unnamed.DensityUtil;

public class TStickerView extends ImageView {
    Bitmap mBitmap;				        //原始图片

    private Paint mPaint;				//画笔
    /**
     * Picks which side of the default frame gets kDefaultTZWidth and sets every corner angle
     * through atan(HWScale).
     */
    private float HWScale = 1;          //高除以宽的比例

    // 关键两项:centerF , mViewSizeScale
    PointF centerF = new PointF(); //中心坐标
    private float mViewSizeScale = 1; //图片尺寸缩放（非普通模式下按原图大小换算）

    private boolean mIsSelected = false;		//是否被选择

    // 关键五项， 矩阵变换的参数
    PointF newPointF = new PointF(0,0);
    /**
     * Committed translation; newPointF holds the offset of the running gesture, and the drawn
     * centre is centerF plus both.
     */
    PointF lastPointF = new PointF(0,0);
    /**
     * Scale of the running gesture, multiplied with lastScale and mViewSizeScale in getCurScale;
     * storeTransform resets it to 1.
     */
    float newScale = 1;
    float lastScale = 1;
    /**
     * Rotation of the running gesture in radians; the drawn angle is lastAngle minus newAngle,
     * which is why storeTransform subtracts it.
     */
    float newAngle = 0;
    float lastAngle = 0;
    /**
     * Applied only to the x scale in the matrix, mirroring the bitmap about its own centre; the
     * corner methods ignore it because a mirrored rectangle has the same corners.
     */
    int flip = 1;   //水平翻转, 1 或 -1

    /**
     * Read by setInfo to choose mViewSizeScale, so it must be set before setInfo to take effect.
     */
    public boolean normal = true; //是否是普通的
    /**
     * Recomputed on each draw as default view width over bitmap width, so bitmap pixels map onto
     * the default frame before user scaling.
     */
    private float mImg2ViewScale = 1; //bitmap转为getViewWidth

    IStickerAble resInfo;

    /**
     * Divides the angle only in the real-corner methods; the draw matrix does not use it, so
     * computed corners follow the drawn bitmap only while it is 1.
     */
    public static float KRotateAdjustValue = (float) 1;
    public static int kDefaultEditBtnWidth = 40; //旋转缩放按钮的尺寸(正方形) dp
    public static float kDefaultSrcImageWidth = 320f;   //长,或者宽，这里写320f，只是表示不能太小
	/**
	 * Every length here derives from it: frameRect, getDefaultR, getContaintSize and the default
	 * view size.
	 */
	public static int kDefaultTZWidth = 100; 	 //默认宽度 dp	(单位是dp !!!!!) 这个会影响到所有的长度
    public static float kDefaultTZScale = 0.4f;  //默认的缩放大小
	public static float kMinScale = 0.5f; //最小的图片缩放大小


    public TStickerView(Context context) {
        super(context);
        init();
    }

    public TStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TStickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets up the white anti-aliased paint used by onDraw; bitmap filtering smooths the image when
     * the matrix scales or rotates it.
     */
    private void init() {
        ObroRaApplication.getInstance().getApplicationContext();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        mPaint.setStrokeWidth(4);
        mPaint.setFilterBitmap(true);
    }

    /**
     * 重置参数包括:newPointF,lastPointF,newScale,lastScale,newAngle,lastAngle,flip
     */
    public void resetState()
    {
        newScale = 1.0f;
        lastScale = 1.0f;
        newAngle = 0.0f;
        lastAngle = 0.0f;
        flip = 1;
        newPointF = new PointF(0, 0);
        lastPointF = new PointF(0, 0);
    }

    public IStickerAble getInfo(){
        return this.resInfo;
    }

    /**
     * Recycles the previous bitmap before taking the new one, so no other holder may draw the old
     * one afterwards; refresh lets callers defer the redraw.
     */
    public void setInfo(IStickerAble info, boolean refresh){
        resInfo = info;
        if(mBitmap != null && !mBitmap.isRecycled())
        {
            mBitmap.recycle();
        }

        mBitmap = info.getSrcImage();
        HWScale = (float) mBitmap.getHeight() / (float) mBitmap.getWidth();

        if(normal)
        {
            mViewSizeScale = 1;
        }
        else
        {
            // Non-normal mode scales by the longer source side over 320, e.g. 480x960 gives
            // HWScale 2 and mViewSizeScale 960 / 320 = 3.
            if(this.HWScale > 1)
            {
                mViewSizeScale = mBitmap.getHeight() / kDefaultSrcImageWidth;
            }
            else
            {
                mViewSizeScale = mBitmap.getWidth() / kDefaultSrcImageWidth;
            }
        }

        if(refresh)
        {
            this.invalidate();
        }
    }

    public void flipBitmap()
    {
        // Toggles between 1 and -1, so two calls restore the original orientation.
        flip *= -1;
        this.invalidate();
    }

    /**
     * Commits the running gesture so the next one starts from the current pose; the drawn result
     * is unchanged, as offsets add, scales multiply and lastAngle - newAngle stays the same.
     */
    public void storeTransform()
    {
        lastPointF.x += newPointF.x;
        lastPointF.y += newPointF.y;
        newPointF.x = 0;
        newPointF.y = 0;

        lastScale *= newScale;
        newScale = 1.0f;

        lastAngle -= newAngle;
        newAngle = 0.0f;

        //消掉ontouch中几个相关参数的影响
    }

    public void setCenterPoint(PointF f)
    {
        this.centerF.x = f.x;
        this.centerF.y = f.y;
        Log.e("center text", "center:" + centerF.x + "," + centerF.y);
    }

    /**
     * Replaces rather than adds to the gesture offset, so callers pass the total movement since
     * the gesture began.
     */
    public void setNewTranslate(PointF f)
    {
        newPointF.x = f.x;
        newPointF.y = f.y;
        this.invalidate();
    }

    /**
     * Like the translation, this is the factor relative to the gesture's start, not an increment.
     */
    public void setNewScale(float f)
    {
        this.newScale = f;
        this.invalidate();
    }

    public void setNewRotate(float degrees)
    {
        // The value is used as radians: onDraw converts it with 180 / PI before rotating.
        this.newAngle = degrees;
        Log.e("new angle", "new angle " + degrees);
        this.invalidate();
    }

    public void setNewScaleAndRotate(float f,float degrees)
    {
        this.newScale = f;
        this.newAngle = degrees;
        this.invalidate();
    }

    @Override
    public void setSelected(boolean select)
    {
        this.mIsSelected = select;
    }


    /**
     * Unscaled, unrotated frame around centerF in pixels, ignoring translation; density 2 and
     * HWScale 2 give 50x100 dp, a 100x200 px rect.
     */
    public RectF frameRect()
    {
        RectF r = new RectF();

        float widthF = kDefaultTZWidth;
        float heightF = kDefaultTZWidth * HWScale;

        if(HWScale > 1)
        {
            widthF = kDefaultTZWidth / HWScale;
            heightF = kDefaultTZWidth;
        }

        r.left = centerF.x - widthF * DensityUtil.getDensity(getContext()) / 2;
        r.right = centerF.x + widthF * DensityUtil.getDensity(getContext()) / 2;
        r.top = centerF.y - heightF * DensityUtil.getDensity(getContext()) / 2;
        r.bottom = centerF.y + heightF * DensityUtil.getDensity(getContext()) / 2;

        return r;
    }

    /**
     * Unscaled frame width in pixels: kDefaultTZWidth dp for wide or square images, that divided
     * by HWScale for tall ones.
     */
    private float getViewDefaultWidth()
    {
        float f = kDefaultTZWidth;
        if ( HWScale > 1)
        {
            f = f / HWScale;
        }
        return f * DensityUtil.getDensity(getContext());
    }

    public float getViewWidth()
    {
        return getViewDefaultWidth() * getCurScale();
    }

    /**
     * Unscaled frame height in pixels: kDefaultTZWidth dp for tall images, that times HWScale
     * otherwise.
     */
    private float getViewDefaultHeight()
    {
        float f = kDefaultTZWidth * HWScale;
        if ( HWScale > 1 )
        {
            f = kDefaultTZWidth;
        }
        return f * DensityUtil.getDensity(getContext());
    }

    public float getViewHeight()
    {
        return getViewDefaultHeight() * getCurScale();
    }

    /**
     * Total scale relative to the default frame, combining the size mode, committed scale and live
     * scale.
     */
    public float getCurScale()
    {
        return mViewSizeScale * lastScale * newScale;
    }

    /**
     * Square of kDefaultEditBtnWidth dp centred on the given point; edges are truncated to int.
     */
    public Rect getEditRectByCenterF(PointF centerF)
    {
        Rect r = new Rect();

        float widthF = kDefaultEditBtnWidth * DensityUtil.getDensity(getContext());

        r.left = (int) (centerF.x - widthF / 2);
        r.right = (int) (centerF.x + widthF / 2);
        r.top = (int) (centerF.y - widthF / 2);
        r.bottom = (int) (centerF.y + widthF / 2);

        return r;
    }

    /**
     * The path through the four real corners becomes a Region clipped to its own bounds, so a
     * point inside the bounding box but outside the rotated shape returns false.
     */
    public boolean isViewContains(int x, int y)
    {
        Path p = new Path();

        p.moveTo(getLTRealPointF().x, getLTRealPointF().y);
        p.lineTo(getRTRealPointF().x, getRTRealPointF().y);
        p.lineTo(getRBRealPointF().x, getRBRealPointF().y);
        p.lineTo(getLBRealPointF().x, getLBRealPointF().y);
        p.close();

        RectF r = new RectF();
        p.computeBounds(r, true);

        Region re = new Region();
        Region clip = new Region((int)r.left, (int)r.top, (int)r.right, (int)r.bottom);
        re.setPath(p, clip);

        if(re.contains(x, y))
        {
            return true;
        }
        return false;
    }


	/**
	 * Unscaled frame area in square pixels times getMinScale, applied once and not squared: a 200
	 * px long side with HWScale 0.5 gives 200 * 200 * 0.5 = 20000 before that factor.
	 */
	public float getContaintSize()
	{
		float f = TStickerView.kDefaultTZWidth * DensityUtil.getDensity(getContext());

		if (HWScale > 1)
		{
			f = (f * f * getMinScale()) / HWScale;
		}
		else
		{
			f = (float) (f * f * getMinScale() * HWScale);
		}
		return f;
	}


	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //矩阵各个参数的缩放
        float bitmapWidth = (float) mBitmap.getWidth();
        float bitmapHeight = (float) mBitmap.getHeight();

        mImg2ViewScale = getViewDefaultWidth() / bitmapWidth;

        // Scale and rotation pivot on the bitmap centre, which keeps that point at (w/2, h/2); the
        // translate then moves it to centerF plus both offsets.
        Matrix matrix = new Matrix();
        matrix.postScale(mImg2ViewScale * flip * getCurScale(),mImg2ViewScale * getCurScale(),bitmapWidth / 2,bitmapHeight / 2);
        matrix.postRotate((float) ((lastAngle - newAngle) * 180 / Math.PI), bitmapWidth / 2, bitmapHeight / 2);
        matrix.postTranslate( lastPointF.x + newPointF.x + centerF.x - bitmapWidth/2 , lastPointF.y + newPointF.y + centerF.y - bitmapHeight/2);

        canvas.drawBitmap(mBitmap, matrix, mPaint);
    }

    /**
     * Draws onto a canvas whose coordinates are r times the view's: r = 2 with centre (100, 50)
     * puts the bitmap centre at (200, 100) at twice the size. The caller's paint gets filtering
     * switched on.
     */
    public void drawInCanvas(Canvas canvas, float r, Paint pp) {

        float bitmapWidth = (float) mBitmap.getWidth();
        float bitmapHeight = (float) mBitmap.getHeight();

        mImg2ViewScale = getViewDefaultWidth() / bitmapWidth;

        Matrix matrix = new Matrix();
        matrix.postScale(mImg2ViewScale * flip * getCurScale() * r,mImg2ViewScale * getCurScale() * r,bitmapWidth / 2,bitmapHeight / 2);
        matrix.postRotate((float) ((lastAngle - newAngle) * 180 / Math.PI), bitmapWidth / 2, bitmapHeight / 2);
        matrix.postTranslate( (lastPointF.x + newPointF.x + centerF.x) * r - bitmapWidth/2 , r *(lastPointF.y + newPointF.y + centerF.y) - bitmapHeight/2);

        pp.setFilterBitmap(true);

        canvas.drawBitmap(mBitmap, matrix, pp);

    }


    //defaultAngle这个默认角度，不是最终正确的角度，最终正确角度在下面的函数
    public float getDefaultLTAngle()
    {
        // Angles are from centerF in y-up terms: atan(HWScale) points at the top-right corner of a
        // frame whose height is HWScale times its width, and the other three mirror it, e.g.
        // HWScale 1 gives 45° for RT and 135° for LT.
        return (float) (Math.PI - Math.atan(HWScale));
    }

    public float getDefaultRTAngle()
    {
        return (float) Math.atan(HWScale);
    }

    public float getDefaultRBAngle()
    {
        return (float) -Math.atan(HWScale);
    }

    /**
     * 获取贴图的最小放大
     */
    private float getMinScale()
    {
        // Keeps the scaled height, as a fraction of the default width, at least kMinScale: HWScale
        // 0.5 and scale 0.8 give 0.4 < 0.5, so the result becomes 0.5 / 0.5 = 1.
        float scale = getCurScale();
        float s = getCurScale() * HWScale;
        if ( s < kMinScale)
        {
            scale = kMinScale / HWScale; //分母有可能为0
        }
        return scale;
    }

    public float getDefaultLBAngle()
    {
        return (float) (Math.atan(HWScale) - Math.PI);
    }

    /**
     * Half the diagonal of the unscaled frame, the distance from centerF to each corner: HWScale
     * 0.75 with a 200 px width gives 100 * sqrt(1.5625) = 125 px.
     */
    private float getDefaultR()
    {
        float r;
        if ( HWScale > 1 )
        {
            r = (float) (kDefaultTZWidth * DensityUtil.getDensity(getContext())  /(float)2 * Math.sqrt(1 + 1/(HWScale * HWScale)));
        }
        else
        {
            r = (float) (kDefaultTZWidth * DensityUtil.getDensity(getContext())  /(float)2 * Math.sqrt(1 + HWScale * HWScale));
        }
        return r;
    }

    /**
     * Corner of the unscaled, unrotated, untranslated frame; y subtracts the sine because screen y
     * grows downward, and the local named degrees holds the radius.
     */
    public  PointF getLTPointF()
    {
        float degrees = getDefaultR();
        float f1 = centerF.x;
        float f2 = centerF.y;

        PointF lTF = new PointF();
        lTF.x = (float) (f1 + degrees * Math.cos(getDefaultLTAngle()));
        lTF.y = (float) (f2 - degrees * Math.sin(getDefaultLTAngle()));
        return lTF;
    }

    public PointF getRTPointF()
    {
        float degrees = getDefaultR();
        float f1 = centerF.x;
        float f2 = centerF.y;

        PointF rTF = new PointF();
        rTF.x = (float) (f1 + degrees * Math.cos(getDefaultRTAngle()));
        rTF.y = (float) (f2 - degrees * Math.sin(getDefaultRTAngle()));
        return rTF;
    }

    public PointF getRBPointF()
    {
        float degrees = getDefaultR();
        float f1 = centerF.x;
        float f2 = centerF.y;

        PointF rBF = new PointF();
        rBF.x = (float) (f1 + degrees * Math.cos(getDefaultRBAngle()));
        rBF.y = (float) (f2 - degrees * Math.sin(getDefaultRBAngle()));
        return rBF;
    }

    public PointF getLBPointF()
    {

        float degrees = getDefaultR();
        float f1 = centerF.x;
        float f2 = centerF.y;

        PointF lBF = new PointF();
        lBF.x = (float) (f1 + degrees * Math.cos(getDefaultLBAngle()));
        lBF.y = (float) (f2 - degrees * Math.sin(getDefaultLBAngle()));
        return lBF;
    }

    /**
     * Corner as drawn: radius scaled by getMinScale, centre moved by both offsets, and the
     * combined angle subtracted because a positive Matrix rotation turns clockwise on the y-down
     * screen.
     */
    public PointF getLTRealPointF()
    {
        float degrees = getDefaultR() * getMinScale();
        float f1 = centerF.x + lastPointF.x + newPointF.x;
        float f2 = centerF.y + lastPointF.y + newPointF.y;

        PointF lTF = new PointF();
        lTF.x = (float) (f1 + degrees * Math.cos(getDefaultLTAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        lTF.y = (float) (f2 - degrees * Math.sin(getDefaultLTAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        return lTF;
    }


    /**
     * Same construction as the top-left corner, using the top-right base angle.
     */
    public PointF getRTRealPointF()
    {
        float degrees = getDefaultR() * getMinScale();
        float f1 = centerF.x + lastPointF.x + newPointF.x;
        float f2 = centerF.y + lastPointF.y + newPointF.y;

        PointF rTF = new PointF();
        rTF.x = (float) (f1 + degrees * Math.cos(getDefaultRTAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        rTF.y = (float) (f2 - degrees * Math.sin(getDefaultRTAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        return rTF;
    }

    /**
     * Same construction, using the bottom-right base angle.
     */
    public PointF getRBRealPointF()
    {
        float degrees = getDefaultR() * getMinScale();
        float f1 = centerF.x + lastPointF.x + newPointF.x;
        float f2 = centerF.y + lastPointF.y + newPointF.y;

        PointF rBF = new PointF();
        rBF.x = (float) (f1 + degrees * Math.cos(getDefaultRBAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        rBF.y = (float) (f2 - degrees * Math.sin(getDefaultRBAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        return rBF;
    }


    /**
     * Same construction, using the bottom-left base angle.
     */
    public PointF getLBRealPointF()
    {
        float degrees = getDefaultR() * getMinScale();
        float f1 = centerF.x + lastPointF.x + newPointF.x;
        float f2 = centerF.y + lastPointF.y + newPointF.y;

        PointF lBF = new PointF();
        lBF.x = (float) (f1 + degrees * Math.cos(getDefaultLBAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        lBF.y = (float) (f2 - degrees * Math.sin(getDefaultLBAngle() - (lastAngle-newAngle)/KRotateAdjustValue));
        return lBF;
    }

    /**
     * On-screen centre after both offsets, the point about which the drawn bitmap is scaled and
     * rotated.
     */
    public PointF getCenterPointF()
    {
        float f1 = centerF.x + lastPointF.x + newPointF.x;
        float f2 = centerF.y + lastPointF.y + newPointF.y;

        PointF cF = new PointF(f1 , f2);
        return cF;
    }

}
