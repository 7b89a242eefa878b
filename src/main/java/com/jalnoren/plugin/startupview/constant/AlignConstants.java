/*
 * Holds the two text alignment names, LEFT and CENTER, as constants on a class that cannot be
 * instantiated elsewhere.
 */
package com.jalnoren.plugin.startupview.constant;

/**
 * 排版的对齐方式
 *
 */
public final class AlignConstants {

    public static final AlignConstants INSTANCE = new AlignConstants();

    public static final String LEFT_ALIGN = "LEFT";

    public static final String CENTER_ALIGN = "CENTER";

    private AlignConstants() {
    }
}
