/*
 * Base for mood caption overlays that keep three alternative frames, v1 to v3, and show at most
 * one of them depending on the grid layout type. Subclass constructors inflate a layout, assign v1
 * to v3 and record v1's layout size in oriwidth and oriheight. When setFrame runs, a posted task
 * stretches all three frames to the new rectangle, rescales their children, toggles visibility and
 * remembers the grid code. The first frame change therefore scales from the original size, and
 * later ones scale relative to the previous grid code.
 */
package com.jalmetro.activity.view.mood;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.jalmetro.activity.model.data.CollageInfo;
import com.jalmetro.activity.model.enums.GRID_LAYOUT_TYPE;
import com.jalmetro.activity.view.BaseView;

public class MoodBaseView extends BaseView {

    private String TAG = "MoodBaseView";

    /**
     * These are the three alternative containers. They must be assigned before setFrame, because
     * the posted task dereferences all three.
     */
    FrameLayout v1;
    FrameLayout v2;
    FrameLayout v3;

    /**
     * Reference size of v1 from the layout. The default of 1 keeps the first scale division from
     * being by zero if a subclass never sets it.
     */
    int oriwidth = 1;
    int oriheight = 1;

    // the first frame change scales the children from their original size;
    // later ones scale by the ratio between the last and the new grid code.
    boolean isResized = false;
    String lastGridCode = "";

    public MoodBaseView(Context context) {
        super(context);
    }

    @Override
    public void setFrame(final RectF rect, boolean isSticker) {
        super.setFrame(rect, isSticker);

        // A Handler created here binds to the calling thread's Looper. Posting with delay 0 runs
        // the resize after the current message, so it runs only after super.setFrame and the
        // caller have returned.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                FrameLayout.LayoutParams params;

                params = (FrameLayout.LayoutParams) v1.getLayoutParams();

                // Each frame drops its margins and takes the full rect size, so all three cover
                // the same area and only visibility tells them apart.
                params.leftMargin = 0;
                params.topMargin = 0;
                params.width = (int) rect.width();
                params.height = (int) rect.height();
                v1.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) v2.getLayoutParams();

                params.leftMargin = 0;
                params.topMargin = 0;
                params.width = (int) rect.width();
                params.height = (int) rect.height();
                v2.setLayoutParams(params);

                params = (FrameLayout.LayoutParams) v3.getLayoutParams();

                params.leftMargin = 0;
                params.topMargin = 0;
                params.width = (int) rect.width();
                params.height = (int) rect.height();
                v3.setLayoutParams(params);

                Log.v(TAG,
                        TAG + " title param:  gridCode:"
                                + MoodBaseView.this.gridCode);
                Log.v(TAG, TAG + " title param:  colageinfo scale :"
                        + CollageInfo.scale);

                Log.v(TAG, TAG + " frame param  width:" + rect.width());
                Log.v(TAG, TAG + " frame param  height :" + rect.height());

                // Example: a v1 declared at 300x200 and a 600x300 frame give scaleX 2.0 and scaleY
                // 1.5.
                float scaleX = ((float) rect.width()) / oriwidth;
                float scaleY = ((float) rect.height()) / oriheight;

                // On the first pass the children still have their layout sizes, so they are scaled
                // from the original. v2's children get half the vertical factor and v3's half the
                // horizontal factor, which in the example above gives 2.0x0.75 for v2 and 1.0x1.5
                // for v3.
                if (!isResized) {

                    resizeChildRecursive(v1, scaleX, scaleY);
                    resizeChildRecursive(v2, scaleX, scaleY * 0.5f);
                    resizeChildRecursive(v3, scaleX * 0.5f, scaleY);

                    isResized = true;

                } else {

                    // On later passes the children already carry the previous scale, so they are
                    // scaled by the ratio of the new grid code's size to the last one's.
                    // lastGridCode is first stored at the end of the first pass, so this branch
                    // always compares against a code from an earlier run.
                    int widthnew = widthFromCode(gridCode);
                    int heightnew = heightFromCode(gridCode);

                    int widthold = widthFromCode(lastGridCode);
                    int heightold = heightFromCode(lastGridCode);

                    float sx = (float) widthnew / widthold;
                    float sy = (float) heightnew / heightold;

                    resizeChildRecursive(v1, sx, sy);
                    resizeChildRecursive(v2, sx, sy);
                    resizeChildRecursive(v3, sx, sy);
                }

                // SQUARE or BIGSQUARE shows v1, RECT shows v2 and LANDSCAPE shows v3; any other
                // type leaves all three hidden. INVISIBLE still keeps each frame's space in the
                // layout.
                GRID_LAYOUT_TYPE gridType = layoutType();

                boolean v1Show = gridType == GRID_LAYOUT_TYPE.GRID_LAYOUT_SQUARE
                        || gridType == GRID_LAYOUT_TYPE.GRID_LAYOUT_BIGSQUARE;
                boolean v2Show = gridType == GRID_LAYOUT_TYPE.GRID_LAYOUT_RECT;

                boolean v3Show = gridType == GRID_LAYOUT_TYPE.GRID_LAYOUT_LANDSCAPE;

                v1.setVisibility(v1Show ? View.VISIBLE : View.INVISIBLE);
                v2.setVisibility(v2Show ? View.VISIBLE : View.INVISIBLE);
                v3.setVisibility(v3Show ? View.VISIBLE : View.INVISIBLE);

                // Stored last so the next call compares against the code this pass scaled for.
                lastGridCode = gridCode;
            }
        }, 0);

    }
}
