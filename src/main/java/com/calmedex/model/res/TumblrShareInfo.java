/*
 * An empty subclass, so all of its state comes from ShareInfoToline.
 */
package com.calmedex.model.res;

public class TumblrShareInfo extends ShareInfoToline {
}
