package com.calmedex.piprender.renderengine.filters;

/**
 * Blend modes of the two-texture blend filter; the ordinal is handed to the shader.
 */
public enum BlendMode {
    NORMAL,
    MULTIPLY,
    SCREEN,
    OVERLAY,
    SOFTLIGHT,
    COLORDODGE,
    DIFFERENCE
}
