/*
 * A drawing step that opens the asset named imgName, decodes it as ARGB_8888 with dithering, draws
 * it into rect with the given paint, and recycles the bitmap right away. An IOException while
 * opening or reading is printed and logged, and nothing is drawn.
 */
package com.calmedex.imagelib.filter;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.brinedor.ad.StaticFlurryEvent;

import java.io.IOException;
import java.io.InputStream;

class drawImage extends commenProcess
{
    public String imgName;
    public Rect rect;
    // 执行动作
    @Override
    public void process(Canvas canvas,Paint paint)
    {
        try {
            AssetManager am = context.getResources().getAssets();
            InputStream is = am.open(imgName);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            is.close();
            // A null source rectangle draws the whole bitmap, stretched to fill rect.
            canvas.drawBitmap(bmp, null, rect, paint);
            bmp.recycle();
        } catch (IOException e) {
            e.printStackTrace();
            StaticFlurryEvent.logException(e);
        }
    }
}
