package com.obrora.activity.lib;

import android.view.View;

import com.calmedex.model.res.TResInfo;

/**
 * Click callback of one cell in the online material lists.
 */
public interface MagItemViewClickListener {
    void MagItemViewClicked(View v, TResInfo info);
}
