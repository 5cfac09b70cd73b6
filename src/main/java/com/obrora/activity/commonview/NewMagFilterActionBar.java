/*
 * A row of size-filter buttons for a library fragment. initTabItems creates five FilterMagItemView
 * buttons once, in the constructor. setFragment takes the fragment's style list, and
 * handleStyleButtons rebuilds the row with one button per listed type, in list order. The current
 * choice is kept in curType and shown by deSelectedButtons. A click stores that button's type and
 * passes its index in the list to the fragment's selectStyle.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brinedor.appInfo.FDeviceInfos;
import com.obrora.activity.R;
import com.obrora.activity.library.fragment.NewMagLibraryFragment;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;

import java.util.ArrayList;
import java.util.List;

public class NewMagFilterActionBar extends LinearLayout {

    String TAG = "NewMagFilterActionBar";
    private LinearLayout mActionView;
    private FilterMagItemView btnAll, btnSquare, btnPortrait, btnLandScape, btnStrips;
    private NewMagLibraryFragment mFragment;
    /**
     * Types to show, in display order; a position in this list is the index the fragment receives
     * on click.
     */
    private List<ObroRaType> styleList = new ArrayList<>();
    private ObroRaType curType = ObroRaType.SQ_LIB_SIZE_TYPE;
    private LinearLayout mLayout;
    /**
     * ARGB colors handed to every button for the unselected and selected states.
     */
    private int normalColor = 0xffffffff;
    private int selectedColor = 0xFF9BA6F0;


    public NewMagFilterActionBar(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mag_filter_view, this, true);

        mActionView = (LinearLayout) findViewById(R.id.actionView);

        initTabItems();

    }

    public void setFragment(Fragment fragment) {

        // A null fragment, or one of any other type, is ignored and the existing row is left as it
        // is.
        if (fragment != null && fragment instanceof NewMagLibraryFragment) {

            // Each attached fragment starts with the square filter selected.
            curType = ObroRaType.SQ_LIB_SIZE_TYPE;
            deSelectedButtons();

            mFragment = (NewMagLibraryFragment) fragment;
            styleList = mFragment.getStyleList();

            handleStyleButtons();
        }
    }

    /**
     * Creates the five buttons without adding them to any parent. Square is preselected to match
     * the default curType.
     */
    public void initTabItems() {

        btnAll = new FilterMagItemView(getContext());
        btnAll.setResId(R.drawable.btn_filter_all);
        btnAll.setImageColor(normalColor, selectedColor);
        btnAll.setSelected(false);

        btnSquare = new FilterMagItemView(getContext());
        btnSquare.setResId(R.drawable.btn_mode_square_dark);
        btnSquare.setImageColor(normalColor, selectedColor);
        btnSquare.setSelected(true);

        btnPortrait = new FilterMagItemView(getContext());
        btnPortrait.setResId(R.drawable.btn_mode_rectangle_dark);
        btnPortrait.setImageColor(normalColor, selectedColor);
        btnPortrait.setSelected(false);

        btnLandScape = new FilterMagItemView(getContext());
        btnLandScape.setResId(R.drawable.btn_mode_landscape_dark);
        btnLandScape.setImageColor(normalColor, selectedColor);
        btnLandScape.setSelected(false);

        btnStrips = new FilterMagItemView(getContext());
        btnStrips.setResId(R.drawable.btn_mode_pinjie_dark);
        btnStrips.setImageColor(normalColor, selectedColor);
        btnStrips.setSelected(false);
    }

    /**
     * Returns the button view for a type, not a resource id. Any type outside the five cases gives
     * null.
     */
    private FilterMagItemView getResourceIdByStyle(ObroRaType magType) {

        switch (magType) {
            case SQ_LIB_SIZE_TYPE:
                return btnSquare;
            case RECT_LIB_SIZE_TYPE:
                return btnPortrait;
            case LANDSCAPE_LIB_SIZE_TYPE:
                return btnLandScape;
            case LINK_LIB_SIZE_TYPE:
                return btnStrips;
            case ALL_SIZE_TYPE:
                return btnAll;
        }
        return null;
    }

    /**
     * Clears all five buttons, then selects the one for curType; any type not matched falls back
     * to the All button.
     */
    private void deSelectedButtons() {
        btnSquare.setSelected(false);
        btnLandScape.setSelected(false);
        btnPortrait.setSelected(false);
        btnStrips.setSelected(false);
        btnAll.setSelected(false);


        if (curType == ObroRaType.ALL_SIZE_TYPE) {
            btnAll.setSelected(true);
        } else if (curType == ObroRaType.RECT_LIB_SIZE_TYPE) {
            btnPortrait.setSelected(true);
        } else if (curType == ObroRaType.SQ_LIB_SIZE_TYPE) {
            btnSquare.setSelected(true);
        } else if (curType == ObroRaType.LANDSCAPE_LIB_SIZE_TYPE) {
            btnLandScape.setSelected(true);
        } else if (curType == ObroRaType.LINK_LIB_SIZE_TYPE) {
            btnStrips.setSelected(true);
        } else {
            btnAll.setSelected(true);
        }
    }

    /**
     * Rebuilds the row from styleList. The row width is its height times the number of types,
     * giving each button a square slot: with a height of 48 px and 4 types, the width is 192 px.
     * This relies on the row height being a fixed pixel size.
     */
    private void handleStyleButtons() {

        mActionView.removeAllViews();
        FDeviceInfos.getScreenSize(getContext());
        int btnWidth = mActionView.getLayoutParams().height;
        // This cast needs mActionView to sit directly in a LinearLayout, since LayoutParams here
        // is LinearLayout.LayoutParams.
        LayoutParams layoutParams = (LayoutParams) mActionView.getLayoutParams();
        layoutParams.width = btnWidth * styleList.size();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mActionView.requestLayout();

        for (int i = 0; i < styleList.size(); i++) {
            final ObroRaType type = styleList.get(i);

            // Wraps each button in a FrameLayout with weight 1, so the slots share the width
            // equally and the button is centered in its slot.
            final FrameLayout layout = new FrameLayout(getContext());
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.weight = 1.0f;
            layout.setLayoutParams(lp);


            FilterMagItemView btn = getResourceIdByStyle(type);
            // Stores the list index, which the click handler reads back.
            btn.setTag(i);
            FrameLayout.LayoutParams pFL = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            btn.setLayoutParams(pFL);
            // Buttons are reused across rebuilds. removeAllViews detached only the old wrappers,
            // so each button still sits in its previous FrameLayout and must be removed from it.
            // Otherwise addView throws IllegalStateException.
            ViewGroup parentViewGroup = (ViewGroup) btn.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(btn);
            }

            // Replaces any listener from an earlier rebuild; the type it holds comes from the
            // current list.
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    int index = (int) tag;
                    curType = type;
                    deSelectedButtons();
                    mFragment.selectStyle(index);
                }
            });

            layout.addView(btn);
            mActionView.addView(layout);
        }

    }
}
