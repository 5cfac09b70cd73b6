/*
 * Callbacks for a launch request's outcome: success with JSON text, failure, or closing.
 */
package com.brinedor.ads;

public interface LaunchHandleListener {
	void onLaunchRequestSuccess(String resultJsonData);
	void onLaunchRequestFailed();
	void onLaunchRequestClosed();
}
