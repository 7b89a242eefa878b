package com.ironsource.mediationsdk.logger;

/**
 * Stand-in for IronSource's error: a code and a message.
 */
public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    /**
     * Unlike the SDK's class, no getters.
     */
    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
