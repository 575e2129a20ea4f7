/*
 * Mutable settings for the SDK: the site id and mobile UID are fixed at construction, while
 * everything else starts at a default and is mostly settable. Other classes fetch it from
 * AldabexClient; for example, HttpConnector checks isGZIPEnabled and UniqueIds reads the mobile
 * UID and account id.
 */
package com.aldabex.mobile.fortersdk.models;

public class AldabexSDKConfiguration {
  private final String siteId;
  private final String mobileUid;
  /**
   * Null until setCurrentAccountId is called; UniqueIds then sends it as JSON null.
   */
  private String currentAccountId;
  private String baseApiUrl = "https://mobile.sdk-vendor.example/mob";
  private String errorReportingUrl = "https://mobile.sdk-vendor.example/mob/err";
  private boolean compressEvents = false;
  private boolean forceGETRequests = false;
  private boolean gzipEnabled = false;
  /**
   * 15 * 1000 evaluates to 15000. This value, the backoff multiplier and the pool size have no
   * setters, so they keep their defaults.
   */
  private int networkInitialSocketTimeout = 15 * 1000;
  private int networkMaxRetries = 3;
  private float networkTimeoutBackoffMultiplier = 1;
  private int networkExecutorThreadPoolSize = 1;
  /**
   * Boxed so it can stay unknown: null until setRooted is called, then true or false.
   */
  private Boolean rooted = null;

  public AldabexSDKConfiguration(String siteId, String mobileUid) {
    this.siteId = siteId;
    this.mobileUid = mobileUid;
  }

  public String getSiteId() {
    return siteId;
  }

  public String getMobileUid() {
    return mobileUid;
  }

  public String getCurrentAccountId() {
    return currentAccountId;
  }

  public void setCurrentAccountId(String currentAccountId) {
    this.currentAccountId = currentAccountId;
  }

  public String getBaseApiUrl() {
    return baseApiUrl;
  }

  public void setBaseApiUrl(String baseApiUrl) {
    this.baseApiUrl = baseApiUrl;
  }

  public String getErrorReportingUrl() {
    return errorReportingUrl;
  }

  public void setErrorReportingUrl(String errorReportingUrl) {
    this.errorReportingUrl = errorReportingUrl;
  }

  /**
   * Reads the http.agent system property on every call, so the result is null when the property is
   * unset.
   */
  public String getDefaultUserAgent() {
    return System.getProperty("http.agent");
  }

  public boolean shouldCompressEvents() {
    return compressEvents;
  }

  public void setCompressEvents(boolean compressEvents) {
    this.compressEvents = compressEvents;
  }

  public boolean shouldForceGETRequests() {
    return forceGETRequests;
  }

  public void setForceGETRequests(boolean forceGETRequests) {
    this.forceGETRequests = forceGETRequests;
  }

  public boolean isGZIPEnabled() {
    return gzipEnabled;
  }

  public void setGZIPEnabled(boolean gzipEnabled) {
    this.gzipEnabled = gzipEnabled;
  }

  public int getNetworkInitialSocketTimeout() {
    return networkInitialSocketTimeout;
  }

  public int getNetworkMaxRetries() {
    return networkMaxRetries;
  }

  public void setNetworkMaxRetries(int networkMaxRetries) {
    this.networkMaxRetries = networkMaxRetries;
  }

  public float getNetworkTimeoutBackoffMultiplier() {
    return networkTimeoutBackoffMultiplier;
  }

  public int getNetworkExecutorThreadPoolSize() {
    return networkExecutorThreadPoolSize;
  }

  public Boolean isRooted() {
    return rooted;
  }

  public void setRooted(Boolean rooted) {
    this.rooted = rooted;
  }
}
