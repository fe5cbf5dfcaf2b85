package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Facebook Audience Network's AdError. The stand-ins only ever fail with "no fill".
 */
public class AdError {

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Tells listener, later on the main thread as the real SDK does, that ad failed to load. */
    static void reportNoFill(Ad ad, AdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onError(ad, new AdError("No fill"));
        });
    }
}
