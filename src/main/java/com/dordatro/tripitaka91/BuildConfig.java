package com.dordatro.tripitaka91;

public final class BuildConfig { 
    public final static boolean DEBUG = true; 
}
