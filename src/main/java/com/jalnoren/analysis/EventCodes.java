/*
 * Holds a single product code string as an interface constant.
 */
package com.jalnoren.analysis;

public interface EventCodes {
    String productCode = "ZMT010";

}
