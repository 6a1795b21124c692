package com.evberio.fitsw;

/** The build's constants, as a generated BuildConfig gives them. */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.evberio.fitsw";
    public static final String FLAVOR = "fitsw";
}
