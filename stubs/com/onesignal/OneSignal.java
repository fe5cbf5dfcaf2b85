package com.onesignal;

import android.content.Context;

/**
 * Stand-in for OneSignal 3.x: its push server can't be had, so init registers nothing and nothing
 * is sent.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        Notification
    }

    /**
     * The context is ignored, and the builder keeps none of its options.
     */
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
