/*
 * Mutable description of one HTTP call, which NetworkHelper also uses to carry retry state between
 * attempts: the atomic retry count and the current connect timeout.
 */
package com.aldabex.mobile.fortersdk.network.requests;

import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Request {
  private final AtomicInteger retryCount;
  /**
   * Starts at 0; NetworkHelper replaces it with the initial timeout on the first attempt.
   */
  private float timeout;
  private String url;
  /**
   * Null unless setHeaders is called.
   */
  private Map<String, String> headers;
  private RequestMethod method;
  private INetworkResponseListener listener;

  public int getRetryCount() {
    return this.retryCount.get();
  }

  public void setTimeout(float newTimeout) {
    this.timeout = newTimeout;
  }

  public void setHeaders(Map<String, String> newHeaders) {
    this.headers = newHeaders;
  }

  public Request(RequestMethod method, String url,
      INetworkResponseListener responseListener) {
    this.retryCount = new AtomicInteger(0);
    this.method = method;
    this.url = url;
    this.listener = responseListener;
  }

  /**
   * Returns the value before incrementing, so the first call gives 0 and the second gives 1.
   */
  public int takeRetryCount() {
    return retryCount.getAndIncrement();
  }

  public float getTimeout() {
    return timeout;
  }

  public Map<String, String> getHeaders() {
    return headers;
  }

  public String getUrl() {
    return url;
  }

  public Request self() {
    return this;
  }

  public RequestMethod getMethod() {
    return method;
  }

  public INetworkResponseListener getListener() {
    return listener;
  }

  public static enum RequestMethod {
    GET, POST
  }
}
