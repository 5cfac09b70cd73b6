package com.valberex.lib;

/**
 * Direction in which a bubble decoration is mirrored.
 */
public enum BUBBLE_FLIPTYPE {
    BUBBLE_FLIPTYPE_HORIZOL,
    BUBBLE_FLIPTYPE_VERTICAL
}
