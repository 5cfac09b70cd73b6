package com.calmedex.imagelib.filter;

/**
 * Receiver of TImageFilterManager's processing (held by the manager; it declares no calls).
 */
public interface TImageProcessingDelegate {
}
