package com.et.romotecontrol;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
