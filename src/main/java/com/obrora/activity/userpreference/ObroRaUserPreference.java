package com.obrora.activity.userpreference;

/** The user's preferences; Size is a photo size in pixels. */
public class ObroRaUserPreference {

    public static class Size {
        public int w;
        public int h;
    }
}
