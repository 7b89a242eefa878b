package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter: only names the network extras of a request.
 */
public class AdMobAdapter {
}
