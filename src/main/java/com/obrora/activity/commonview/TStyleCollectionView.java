/*
 * Inflates the bottom compose layout into this LinearLayout and keeps references to its horizontal
 * list and frame-ratio button. The touch-listener field starts out null, the download-idle flag
 * starts out true and the animation flag starts out false.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinedor.comlib.ui.HorizontalListView;
import com.obrora.activity.R;

public class TStyleCollectionView extends LinearLayout
{
    private ImageView btnframeratio;
    private HorizontalListView horizontalListView;
    private View.OnTouchListener mOnTouchListener = null;
    private boolean isBtnDownloadIsIdling = true;
    private boolean isShowingAnimation = false;

    public TStyleCollectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mag_compose_bottom_view, this, true);
        // Both lookups depend on these ids being present in the inflated layout; a missing id
        // would leave the field null.
        this.horizontalListView = (HorizontalListView)findViewById(R.id.horizontalReuseListView1);
        this.btnframeratio = ((ImageView)findViewById(R.id.frameratiobutton));
    }
}
