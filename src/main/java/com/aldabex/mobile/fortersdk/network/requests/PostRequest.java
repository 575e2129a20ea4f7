/*
 * POST request whose JSON body is stored as text, which NetworkHelper writes as UTF-8 before it
 * reads the response.
 */
package com.aldabex.mobile.fortersdk.network.requests;

import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;

import org.json.JSONObject;

public class PostRequest extends Request {
  private String body;

  public PostRequest(String url, JSONObject body,
      INetworkResponseListener responseListener) {
    super(RequestMethod.POST, url, responseListener);
    // The body is serialized now, so later edits to the JSONObject are not sent.
    this.body = body.toString();
  }

  public String getBody() {
    return body;
  }

  public boolean hasBody() {
    return body != null;
  }
}
