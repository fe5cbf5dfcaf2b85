/*
 * There is no error code or message.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads 19.x LoadAdError: why a load failed. The stand-ins only ever
 * fail with "no fill".
 */
public class LoadAdError {

    static final LoadAdError NO_FILL = new LoadAdError();

    private LoadAdError() {
    }
}
