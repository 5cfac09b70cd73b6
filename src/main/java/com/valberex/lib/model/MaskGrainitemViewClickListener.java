/*
 * Callback for a click on a mask-grain item view, passing its model.
 */
package com.valberex.lib.model;

import android.view.View;

public interface MaskGrainitemViewClickListener {
	
	public void MaskGrainItemViewClicked(View v,MaskGrainModel model);
	
}
