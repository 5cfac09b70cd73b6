/*
 * Declares nothing of its own; every member is inherited from ShareInfoToline.
 */
package com.calmedex.model.res;

public class TwitterShareInfo extends ShareInfoToline {
}
