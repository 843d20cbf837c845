package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for Google's UMP ConsentDebugSettings (not served by any registry): debug settings of a
 * consent request, made by its Builder. The stand-in's update ignores them.
 */
public class ConsentDebugSettings {

    ConsentDebugSettings() {
    }

    /** Debug geographies, as ints. */
    public @interface DebugGeography {

        int DEBUG_GEOGRAPHY_EEA = 1;
    }

    /** Builds ConsentDebugSettings. */
    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
