package com.vungle.warren;

/**
 * Stand-in for Vungle's play settings (none are used).
 */
public class AdConfig {
}
