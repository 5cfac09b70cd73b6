/*
 * Declares no members, so all of its state and behaviour come from ShareInfoToline.
 */
package com.calmedex.model.res;

public class FacebookShareInfo extends ShareInfoToline {
}
