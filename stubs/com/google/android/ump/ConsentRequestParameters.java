package com.google.android.ump;

/**
 * Stand-in for Google's UMP ConsentRequestParameters (not served by any registry): the settings of
 * a consent info update, made by its Builder. The stand-in's update ignores them.
 */
public class ConsentRequestParameters {

    ConsentRequestParameters() {
    }

    /** Builds ConsentRequestParameters. */
    public static class Builder {

        public Builder setConsentDebugSettings(ConsentDebugSettings settings) {
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
