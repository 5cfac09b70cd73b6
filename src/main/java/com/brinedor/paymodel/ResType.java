package com.brinedor.paymodel;

/**
 * Where a filter's resource lives: bundled in the assets or downloaded.
 */
public enum ResType {
    ASSET, ONLINE
}
