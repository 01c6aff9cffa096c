package com.ixvetro.libdropometer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixvetro.libdropometer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "energy";
  public static final String nfcID = "YOUR_NFC_ID";
  public static final String nfcIDDebug = "YOUR_NFC_ID";
  public static final Integer CLUSTER_NUMBER = 4;
  public static final Integer DROP = 4;
  public static final Integer FIREBASE = 1;
  public static final Boolean FLIP = false;
  public static final Boolean NO_ZOOM = false;
  public static final Boolean ONLINE_ACTIVATION = false;
}
