package org.melriro;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
