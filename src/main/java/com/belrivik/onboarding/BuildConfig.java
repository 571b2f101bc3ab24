package com.belrivik.onboarding;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
