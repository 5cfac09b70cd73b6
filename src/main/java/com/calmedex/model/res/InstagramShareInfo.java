/*
 * Adds nothing to ShareInfoToline; every field and method here is inherited.
 */
package com.calmedex.model.res;

public class InstagramShareInfo extends ShareInfoToline {
}
