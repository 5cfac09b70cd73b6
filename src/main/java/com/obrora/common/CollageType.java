package com.obrora.common;

/** The kind of collage a photo picker opens for (Intent extra lib_collageType, by ordinal). */
public enum CollageType {
    COLLAGE_MAGZINE
}
