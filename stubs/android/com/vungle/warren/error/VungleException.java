package com.vungle.warren.error;

/**
 * Stand-in for Vungle's error: an exception with a code.
 */
public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int NO_APP_ID = 6;
    public static final int NOT_INITIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;

    /**
     * The code survives only in the message.
     */
    public VungleException(int code) {
        super("Vungle error " + code);
    }
}
