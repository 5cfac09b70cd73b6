/*
 * Abstract base for responses built from a JSON string, which the constructor ignores.
 */
package com.calmedex.weibo.other.renren.common;

public abstract class ResponseBean {

	public ResponseBean(String jsonString) {
	}

}
