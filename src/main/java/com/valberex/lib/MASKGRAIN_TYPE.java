package com.valberex.lib;

/**
 * Kind of a mask/grain texture model: a mask shape or a grain texture.
 */
public enum MASKGRAIN_TYPE {
    MASKGRAIN_MASK,
    MASKGRAIN_GRAIN
}
