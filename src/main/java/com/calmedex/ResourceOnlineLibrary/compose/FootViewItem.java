package com.calmedex.ResourceOnlineLibrary.compose;

import com.calmedex.model.res.TResInfo;

/**
 * The footer ("more") cell at the end of the local template grid; its resId and icon are the
 * TResInfo ones.
 */
public class FootViewItem extends TResInfo {
}
