/*
 * A Token built from an authorization result string that adds no behaviour.
 */
package com.calmedex.weibo.other.sina;

public class RequestToken extends Token {

	public RequestToken(String authResult) {
		super(authResult);
	}
}
