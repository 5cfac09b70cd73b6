package com.calmedex.model.res;

/**
 * How a resource is processed after it is loaded.
 */
public enum EResProcessType {
	OTHER
}
