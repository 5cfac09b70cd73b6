package com.obrora.ablum;

/**
 * 相册资源的构成类型，是assets，还是下载的服务器
 */
public enum AblumResourceType {
    ASSET,NETWORK
}
