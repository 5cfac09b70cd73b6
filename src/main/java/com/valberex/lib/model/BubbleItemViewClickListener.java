/*
 * Callback for a click on a bubble item view, passing its model.
 */
package com.valberex.lib.model;

import android.view.View;

public interface BubbleItemViewClickListener {
	
	public void BubbleItemViewClicked(View v,BubbleModel model);
	
}
