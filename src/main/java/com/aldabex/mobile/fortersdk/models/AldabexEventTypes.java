/*
 * Event type identifiers written as slash-separated paths; every constant except NAVIGATION starts
 * with "app/", and NAVIGATION is only the "nav/" prefix.
 */
package com.aldabex.mobile.fortersdk.models;

public interface AldabexEventTypes {

  public static final String APPLICATIONS = "app/applications";
  public static final String APP_VERSIONS = "app/versions";
  public static final String APP_ACTIVE = "app/active";
  public static final String CONTACTS = "app/contacts";
  public static final String LOCATION = "app/location";
  public static final String NAVIGATION = "nav/";
  public static final String TRACK = "app/track";
  public static final String SENSORS = "app/sensors";
  public static final String NETWORK_V2 = "app/network2";
  public static final String NETWORK_CONF = "app/network_conf";
  /**
   * "app/network" is a prefix of both NETWORK_V2 and NETWORK_CONF, so a startsWith check would not
   * tell the three apart.
   */
  public static final String NETWORK = "app/network";
}
