package com.v1.slots.diamond777;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
