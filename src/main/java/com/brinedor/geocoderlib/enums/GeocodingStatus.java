package com.brinedor.geocoderlib.enums;

/** The status a reverse-geocoding answer carries. */
public enum GeocodingStatus {
    OK, ZERO_RESULTS, OVER_QUERY_LIMIT, REQUEST_DENIED, INVALID_REQUEST, UNKNOWN_ERROR;

    /** The status named in an answer; an unknown or missing name is UNKNOWN_ERROR. */
    public static GeocodingStatus fromString(String name) {
        for (GeocodingStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return UNKNOWN_ERROR;
    }
}
