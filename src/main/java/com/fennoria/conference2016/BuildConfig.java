package com.fennoria.conference2016;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
