/*
 * Static gate in front of android.util.Log: each call writes only when the static level is at or
 * above that call's level, and logDev writes at info priority only when dev logs are enabled. Tags
 * get the prefix "Ftr-" after being cut to 19 characters. The level starts at LEVEL_NONE, the int
 * default, and dev logs start off, so nothing is written until setLevel or setDevLogsEnabled is
 * called.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class SDKLogger {

  private static int level;
  private static final boolean ALWAYS_ON = true;
  private static String buildTag(String tag) {
    // A tag of 19 characters or fewer is kept whole, and a 25-character tag keeps its first 19, so
    // the result is at most 23 characters including "Ftr-".
    return (tag.length() > 19)?"Ftr-" + tag.substring(0, 19):"Ftr-" + tag;
  }

  private static boolean devLogsEnabled;

  public static final int LEVEL_NONE = 0;

  public static final int LEVEL_ERROR = 1;

  public static final int LEVEL_WARN = 2;

  public static final int LEVEL_INFO = 3;

  public static final int LEVEL_DEBUG = 4;

  public static final int LEVEL_VERBOSE = 5;

  public static synchronized void setLevel(@SDKLogger.LogLevel int levelValue) {
    // Values outside 0 to 5, such as -1 or 6, are ignored and the level stays as it was.
    if(levelValue > LEVEL_VERBOSE || levelValue < LEVEL_NONE) { return; }
    level = levelValue;
  }

  public static void logError(String theTag, String theMessage) {
    logError(theTag, theMessage, null);
  }
  public static void logError(String theTag, String theMessage, Throwable theThrowable) {
    if(level >= LEVEL_ERROR) { Log.e(buildTag(theTag), theMessage, theThrowable); }
  }

  public static void logWarn(String theTag, String theMessage) {
    logWarn(theTag, theMessage, null);
  }
  public static void logWarn(String theTag, String theMessage, Throwable theThrowable) {
    if(level >= LEVEL_WARN) { Log.w(buildTag(theTag), theMessage, theThrowable); }
  }

  public static void logInfo(String theTag, String theMessage) {
    logInfo(theTag, theMessage, null);
  }
  public static void logInfo(String theTag, String theMessage, Throwable theThrowable) {
    if(level >= LEVEL_INFO) { Log.i(buildTag(theTag), theMessage, theThrowable); }
  }

  public static void logDebug(String theTag, String theMessage) {
    if(level >= LEVEL_DEBUG) { Log.d(buildTag(theTag), theMessage); }
  }

  public static void logVerbose(String theTag, String theMessage) {
    if(level >= LEVEL_VERBOSE) { Log.v(buildTag(theTag), theMessage); }
  }

  public static void logDev(String theTag, String theMessage) {
    if(devLogsEnabled) {
      Log.i(buildTag(theTag), theMessage);
    }
  }

  public static synchronized void setDevLogsEnabled(boolean devLogsEnabled) {
    SDKLogger.devLogsEnabled = devLogsEnabled;
  }

  /**
   * With SOURCE retention the annotation is dropped at compile time and only marks the setLevel
   * parameter for source tools; it does not restrict the values passed.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface LogLevel {}
}
