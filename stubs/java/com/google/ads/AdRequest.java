// Stand-in for the AdMob SDK 6.x (com.google.ads): request options, and the error codes.
package com.google.ads;

public class AdRequest {
    public enum Gender { UNKNOWN, MALE, FEMALE }

    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    public AdRequest setGender(Gender gender) {
        return this;
    }
}
