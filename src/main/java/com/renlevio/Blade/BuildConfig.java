package com.renlevio.Blade;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
