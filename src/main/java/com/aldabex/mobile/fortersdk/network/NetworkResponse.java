/*
 * Status code and body of an HTTP exchange, given directly or read from a connection; a read
 * failure yields status -1 and a body naming the exception.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.utils.StreamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

public class NetworkResponse {

  private int statusCode;
  private String body;

  NetworkResponse(int responseCode, String body) {
    this.statusCode = responseCode;
    this.body = body;
  }

  NetworkResponse(HttpURLConnection connection) {
    int status = -1;
    String theBody = "";
    try {
      status = connection.getResponseCode();
      theBody = StreamUtils.asString(StreamUtils.read(HttpConnector.openResponseStream(connection)));
    } catch (IOException e) {
      status = -1;
      theBody = "Could not read response body for rejected message: " + e.toString();
    }
    this.statusCode = status;
    this.body = theBody;
  }

  public boolean isSuccess() {
    // Any code below 300 except -1 passes, so 204 succeeds and 404 or 999 fail.
    return statusCode < 300 && statusCode != -1;
  }

  public String getBody() {
    return body;
  }

  public int getStatusCode() {
    return statusCode;
  }
}
