package com.brinedor.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The GDT native card of the ad wall: the dialog card, sized for where the wall is shown. On the
 * save page it spans the screen less 10 dp a side plus moreDp; on the home screen it spans the
 * screen less edgeDp a side. The parts keep the card's 300 x 250 grid.
 */
public class GDTNativeView extends GDTDialogNativeView {

    public int moreDp = 0;

    public GDTNativeView(Context context) {
        super(context);
    }

    public void resetViewInSavePage() {
        float density = mContext.getResources().getDisplayMetrics().density;
        float width = mContext.getResources().getDisplayMetrics().widthPixels - 20 * density + moreDp * density;
        resize(width);
    }

    public void resetViewInHomePage(int edgeDp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        resize(mContext.getResources().getDisplayMetrics().widthPixels - 2 * edgeDp * density);
    }

    private void resize(float width) {
        float height = width * 250 / 300;
        FrameLayout.LayoutParams frame = (FrameLayout.LayoutParams) nativeFrame.getLayoutParams();
        frame.width = (int) width;
        frame.height = (int) height;
        nativeFrame.setLayoutParams(frame);
        FrameLayout.LayoutParams image = (FrameLayout.LayoutParams) imageFrame.getLayoutParams();
        image.width = (int) width;
        image.height = (int) (width * 157 / 300);
        imageFrame.setLayoutParams(image);
        setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height));
    }
}
