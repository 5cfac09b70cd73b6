/*
 * An empty subclass that only takes on what ShareInfoToline declares.
 */
package com.calmedex.model.res;

public class QQShareInfo extends ShareInfoToline {
}
