/*
 * An empty subclass; all fields and methods come from ShareInfoToline.
 */
package com.calmedex.model.res;

public class WechatShareInfo extends ShareInfoToline {
}
