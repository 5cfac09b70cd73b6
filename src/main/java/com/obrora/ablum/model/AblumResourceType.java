/*
 * Where album images load from: bundled app assets, or the album cache folder.
 */
package com.obrora.ablum.model;

// 资源类型

public enum AblumResourceType {
	ASSET,
	NETWORK,
}
