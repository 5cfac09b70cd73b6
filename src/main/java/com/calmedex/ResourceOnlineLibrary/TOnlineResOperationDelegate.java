/*
 * Callbacks for following a list update (start, error code, finished infos, new count) and one
 * resource's download (start, progress, failure, finish).
 */
package com.calmedex.ResourceOnlineLibrary;

import java.util.ArrayList;

/**
 * Progress of an online list update and of a resource download.
 */
public interface TOnlineResOperationDelegate {
	void updateStarting(TOnlineResOperationInterface operation);

	void updateFailed(TOnlineResOperationInterface operation, int errorCode);

	void updateFinished(TOnlineResOperationInterface operation, ArrayList<Object> infos);

	void newResourceCount(TOnlineResOperationInterface operation, int count);

	void downloadStarting(Object info);

	void downloadUploadData(float progress, Object info);

	void downloadFailed(int errorCode, Object info);

	void downloadFinished(Object info);
}
