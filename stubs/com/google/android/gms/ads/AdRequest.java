package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads 19.x AdRequest: an empty request.
 */
public class AdRequest {

    /**
     * There are no targeting setters, only build.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
