package com.valberex.lib;

/**
 * Kind of a bubble template in TBubbleViewManager: a full speech bubble, a cut-off bubble, or a
 * sticker that carries text.
 */
public enum BUBBLE_TYPE {
    BUBBLE_FULL,
    BUBBLE_CUTOFF,
    BUBBLE_STICKER_TEXT
}
