package com.brinedor.http;

/**
 * Result of an HttpNormalJsonRequestTask, delivered on the main thread.
 */
public interface HttpNormalTaskRequestListener {
    void HttpNormalTaskDidFinishLoad(String result);

    void HttpNormalTaskDidFailedStatus(Exception e);
}
