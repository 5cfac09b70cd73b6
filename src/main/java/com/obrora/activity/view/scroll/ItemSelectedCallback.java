/*
 * Declares the callback a share-target view uses to report a tapped item.
 */
package com.obrora.activity.view.scroll;

public interface ItemSelectedCallback {
	public void itemSelected(String flag, Object item);
}
