/*
 * Maps a nib name from a link template to a new instance of the matching header, body or footer
 * block class, comparing names without regard to case and returning null for any name not listed.
 * Each call builds a fresh LinkBaseView bound to the given Context.
 */
package com.obrora.activity.link.view;

import android.content.Context;

/**
 * Builds a link block view from the nib name a link template gives for it (the simple class name,
 * ignoring case); null for an unknown name.
 */
public class BaseViewFactory {

	/**
	 * nibName must not be null, since the first equalsIgnoreCase call is made on it. Two blocks
	 * with the same name never share one instance, because each call constructs its own.
	 */
	public static LinkBaseView getBaseViewByNibName(String nibName, Context context) {
		LinkBaseView baseView = null;
		if (nibName.equalsIgnoreCase("LinkHeader0")) {
			baseView = new LinkHeader0(context);
		} else if (nibName.equalsIgnoreCase("LinkHeader7")) {
			baseView = new LinkHeader7(context);
		} else if (nibName.equalsIgnoreCase("LinkBodySingle0")) {
			baseView = new LinkBodySingle0(context);
		} else if (nibName.equalsIgnoreCase("LinkBodySingle7")) {
			baseView = new LinkBodySingle7(context);
		} else if (nibName.equalsIgnoreCase("LinkBodySecond7")) {
			baseView = new LinkBodySecond7(context);
		} else if (nibName.equalsIgnoreCase("LinkBodyThird7")) {
			baseView = new LinkBodyThird7(context);
		} else if (nibName.equalsIgnoreCase("LinkBodyDouble2")) {
			baseView = new LinkBodyDouble2(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter0")) {
			baseView = new LinkFooter0(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter1")) {
			baseView = new LinkFooter1(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter2")) {
			baseView = new LinkFooter2(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter3")) {
			baseView = new LinkFooter3(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter4")) {
			baseView = new LinkFooter4(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter5")) {
			baseView = new LinkFooter5(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter6")) {
			baseView = new LinkFooter6(context);
		} else if (nibName.equalsIgnoreCase("LinkFooter7")) {
			baseView = new LinkFooter7(context);
		}
		// Null when no branch matched; for example, "LinkHeader3" is not in the chain and yields
		// null.
		return baseView;
	}
}
