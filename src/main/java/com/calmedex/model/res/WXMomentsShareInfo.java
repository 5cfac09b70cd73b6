/*
 * Adds no members, so it carries only what ShareInfoToline declares.
 */
package com.calmedex.model.res;

public class WXMomentsShareInfo extends ShareInfoToline {
}
