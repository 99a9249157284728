package com.lanratra.kongjun.eitht;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
