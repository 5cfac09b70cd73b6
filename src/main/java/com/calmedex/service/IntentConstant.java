package com.calmedex.service;

/** Keys that screens hand results on by. */
public class IntentConstant {
    /** The key a composed image is kept under (ImageKeeper) for the next screen. */
    public static final String PIP_OUT_FILTER_IMAGE = "PIP_OUT_FILTER_IMAGE";
}
