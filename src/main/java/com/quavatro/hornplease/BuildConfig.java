package com.quavatro.hornplease;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
