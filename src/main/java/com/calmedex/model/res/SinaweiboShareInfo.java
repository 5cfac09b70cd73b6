/*
 * Declares no members, so everything it holds comes from ShareInfoToline.
 */
package com.calmedex.model.res;

public class SinaweiboShareInfo extends ShareInfoToline {
}
