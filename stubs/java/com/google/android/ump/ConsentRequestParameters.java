// Stand-in for Google's User Messaging Platform (com.google.android.ump.ConsentRequestParameters):
// what a consent information update is requested with.
package com.google.android.ump;

/**
 * The Builder keeps both values, defaulting to false and null; build takes them as they stand, and
 * toString prints them, debug settings included, for the consent stub's log line.
 */
public class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;
    private final ConsentDebugSettings consentDebugSettings;

    private ConsentRequestParameters(Builder builder) {
        this.tagForUnderAgeOfConsent = builder.tagForUnderAgeOfConsent;
        this.consentDebugSettings = builder.consentDebugSettings;
    }

    public static class Builder {
        private boolean tagForUnderAgeOfConsent;
        private ConsentDebugSettings consentDebugSettings;

        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings consentDebugSettings) {
            this.consentDebugSettings = consentDebugSettings;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(this);
        }
    }

    @Override
    public String toString() {
        return "ConsentRequestParameters{tagForUnderAgeOfConsent=" + tagForUnderAgeOfConsent
                + ", consentDebugSettings=" + consentDebugSettings + "}";
    }
}
