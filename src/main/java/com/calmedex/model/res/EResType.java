package com.calmedex.model.res;

/**
 * Where a resource is loaded from; each constant names one origin.
 */
public enum EResType {
	//从assets,sd(Android/data/同步/)中加载
	RES,
	//直接从asset中加载
	ASSET,
	//从本地获取
	LOCAL,
	//网络 单个资源
	NETWORK,
	//网络 多个资源,精选专辑
	NETWORK_ABLUM
	
}
