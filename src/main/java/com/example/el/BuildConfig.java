package com.example.el;

public final class BuildConfig {
    public final static boolean DEBUG  = true;
}
