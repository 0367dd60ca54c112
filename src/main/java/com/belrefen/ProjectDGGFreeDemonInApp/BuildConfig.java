package com.belrefen.ProjectDGGFreeDemonInApp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
