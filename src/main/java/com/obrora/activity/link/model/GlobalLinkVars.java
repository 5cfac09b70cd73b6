package com.obrora.activity.link.model;

/**
 * Link-compose state shared by the blocks of one strip.
 */
public class GlobalLinkVars {
	private static GlobalLinkVars sInstance;

	/** Index of the next photo a block takes; reset to 0 before the blocks are laid out. */
	public int imageIndex = 0;

	public static synchronized GlobalLinkVars instance() {
		if (sInstance == null) {
			sInstance = new GlobalLinkVars();
		}
		return sInstance;
	}
}
