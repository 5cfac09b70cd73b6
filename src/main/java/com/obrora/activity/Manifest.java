/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.obrora.activity;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.obrora.activity.permission.C2D_MESSAGE";
    }
}
