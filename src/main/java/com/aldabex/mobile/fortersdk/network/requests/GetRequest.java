/*
 * Request fixed to GET; NetworkHelper opens it without a body and hands the response to the given
 * listener.
 */
package com.aldabex.mobile.fortersdk.network.requests;

import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;

public class GetRequest extends Request {

  private static final String TAG = "GETSimpleRequest";

  public GetRequest(String url, INetworkResponseListener responseListener) {
    super(RequestMethod.GET, url, responseListener);
  }
}
