package net.dravator.zwh.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
