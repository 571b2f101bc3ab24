/*
 * Holds the app's custom push-message permission string as a constant.
 */
package com.belrivik.onboarding;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.belrivik.onboarding.permission.JPUSH_MESSAGE";
    }
}
