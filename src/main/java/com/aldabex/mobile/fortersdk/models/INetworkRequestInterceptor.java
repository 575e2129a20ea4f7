package com.aldabex.mobile.fortersdk.models;

import com.aldabex.mobile.fortersdk.network.requests.Request;

/**
 * Hook that can replace an outgoing request with another before it is sent.
 */
public interface INetworkRequestInterceptor {
  /**
   * Receives an internal request and returns the request to use in its place.
   *
   * @param request the internal Request object
   */
  public Request interceptRequest(Request request);
}
