package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the push service's client (its 3.x package is not served here): nothing is ever
 * registered, so the push user id stays null.
 */
public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static State y() {
        return new State();
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {
        public OSInFocusDisplayOption displayOption;
        public boolean flag;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder a(boolean flag) {
            this.flag = flag;
            return this;
        }

        public void a() {
        }
    }

    public static class State {
        public Subscription a() {
            return new Subscription();
        }
    }

    public static class Subscription {
        public String a() {
            return null;
        }
    }
}
