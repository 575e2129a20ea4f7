/*
 * Opens connections built by a ConnectionFactory and returns them as OpenConnection, which pairs
 * each connection with the stream for a POST body. A caller opens, writes any body, reads the
 * reply through openResponseStream and then closes, which disconnects. GET connects at once; POST
 * connects when its output stream is fetched, and that stream is gzip-wrapped when the current
 * configuration enables it.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.utils.StreamUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

class HttpConnector {
  private final ConnectionFactory factory;

  HttpConnector(ConnectionFactory factory) {
    this.factory = factory;
  }

  OpenConnection openGet(String url, Map<String, String> headers) throws IOException {
    HttpURLConnection connection = factory.createGetConnection(url, headers);
    // connect now, so that a request that can't be sent fails here and is retried
    connection.connect();
    return new OpenConnection(connection, null);
  }

  OpenConnection openPost(String url, Map<String, String> headers) throws IOException {
    HttpURLConnection connection = factory.createPostConnection(url, headers);
    OutputStream outputStream = connection.getOutputStream();
    AldabexSDKConfiguration configuration = AldabexClient.getInstance().getCurrentConfiguration();
    if (configuration != null && configuration.isGZIPEnabled()) {
      // ConnectionFactory already sends Content-Encoding: gzip
      outputStream = new GZIPOutputStream(outputStream);
    }
    return new OpenConnection(connection, outputStream);
  }

  // The response body, or an HttpException for an error status
  static InputStream openResponseStream(HttpURLConnection connection) throws IOException {
    int responseCode = connection.getResponseCode();
    // Any status of 400 or more becomes an HttpException carrying the error body; for example, 404
    // gives the message HTTP 404: followed by the body. Lower codes return the normal stream.
    if (responseCode >= 400) {
      throw new HttpException(responseCode,
          StreamUtils.asString(StreamUtils.read(connection.getErrorStream())));
    }
    return connection.getInputStream();
  }

  static class OpenConnection implements Closeable {
    final HttpURLConnection urlConnection;
    /**
     * Null for GET; for POST, the stream (possibly gzip-wrapped) that the caller writes the body
     * to.
     */
    final OutputStream outputStream;

    OpenConnection(HttpURLConnection urlConnection, OutputStream outputStream) {
      this.urlConnection = urlConnection;
      this.outputStream = outputStream;
    }

    @Override
    public void close() {
      urlConnection.disconnect();
    }
  }

  static class HttpException extends IOException {
    final int responseCode;
    final String responseBody;

    HttpException(int responseCode, String responseBody) {
      super("HTTP " + responseCode + ": " + responseBody);
      this.responseCode = responseCode;
      this.responseBody = responseBody;
    }
  }
}
