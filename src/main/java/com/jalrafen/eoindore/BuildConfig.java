package com.jalrafen.eoindore;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
