package com.adcolony.sdk;

/**
 * Stand-in for AdColony's app options (GDPR settings only).
 */
public class AdColonyAppOptions {
    private String consentString;
    private boolean gdprRequired;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        this.consentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }
}
