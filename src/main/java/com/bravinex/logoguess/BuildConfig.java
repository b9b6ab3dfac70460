package com.bravinex.logoguess;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
