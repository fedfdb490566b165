package com.main.beatit;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
