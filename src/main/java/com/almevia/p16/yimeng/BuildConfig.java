package com.almevia.p16.yimeng;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
