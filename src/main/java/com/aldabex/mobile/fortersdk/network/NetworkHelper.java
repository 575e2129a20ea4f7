/*
 * Runs HTTP requests on a scheduled thread pool, retries failed ones after one second with a
 * growing connect timeout, and hands each outcome to the request's listener. enqueue counts the
 * request as active and submits execute. execute opens a GET or POST connection, sets the timeout,
 * writes any POST body, and then finish builds the response from the connection. On an
 * IOException, retryOrFail either schedules execute again or delivers a built error response. The
 * active counter drops once per request, when its final response is delivered or retry handling
 * throws, not once per attempt.
 */
package com.aldabex.mobile.fortersdk.network;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.network.requests.PostRequest;
import com.aldabex.mobile.fortersdk.network.requests.Request;
import com.aldabex.mobile.fortersdk.interfaces.INetworkResponseListener;
import com.aldabex.mobile.fortersdk.models.AldabexSDKConfiguration;
import com.aldabex.mobile.fortersdk.utils.SDKLogger;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NetworkHelper {

  private static final String LOG_TAG = "NetworkHelper";
  /**
   * applyTimeout reloads this on every attempt, and canRetry reads whichever configuration was
   * loaded last.
   */
  private AldabexSDKConfiguration config = null;
  private final HttpConnector connector;
  /**
   * Counts requests from enqueue until their final response is delivered; retries keep the same
   * count instead of adding to it.
   */
  private final AtomicInteger activeRequests;
  private final ScheduledExecutorService executor;

  NetworkHelper() {
    this.connector = new HttpConnector(new ConnectionFactory());
    this.activeRequests = new AtomicInteger(0);
    // The pool has one thread unless a configuration is present with a positive pool size, so size
    // 0 or no configuration gives 1. loadConfiguration also fills config, and the && keeps it from
    // being read while null.
    this.executor = Executors.newScheduledThreadPool(
        loadConfiguration() && config.getNetworkExecutorThreadPoolSize() > 0 ? config
            .getNetworkExecutorThreadPoolSize() : 1);
  }

  private void finish(HttpConnector.OpenConnection connection, Request request) {
    // NetworkResponse reads the status and body from the connection here, before the finally block
    // in execute closes it.
    deliverResponse(request, new NetworkResponse(connection.urlConnection));
    this.activeRequests.decrementAndGet();
    SDKLogger
        .logVerbose(LOG_TAG, "Finished handling request. Total active requests after finish: " +
            this.activeRequests);
  }

  private void deliverResponse(Request request, NetworkResponse response) {
    final INetworkResponseListener respListener = request.getListener();
    if(respListener != null) { respListener.onResponse(request, response); }
  }

  private void retryOrFail(final Request request, final IOException e) {
    try {
      if (canRetry(request)) {
        // The same request object runs again after 1000 ms, keeping its grown timeout and its
        // taken retry count; the active count is left unchanged.
        this.executor.schedule(
            new Runnable() {
              @Override
              public void run() { execute(request); }
            }, 1000, TimeUnit.MILLISECONDS
        );
      } else {
        NetworkResponse response;
        if (e instanceof HttpConnector.HttpException) {
          response = new NetworkResponse(((HttpConnector.HttpException) e).responseCode,
              ((HttpConnector.HttpException) e).responseBody);
        } else {
          // Errors other than HttpException get status 999, which isSuccess reports as a failure.
          response = new NetworkResponse(999, "IOException -> can not parse result");
        }
        deliverResponse(request, response);
        this.activeRequests.decrementAndGet();
      }
    } catch (Exception theError) {
      SDKLogger.logError(LOG_TAG, "Failed badly while handling retry..", theError);
      this.activeRequests.decrementAndGet();
    }

  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }

  private void applyTimeout(HttpConnector.OpenConnection connection, Request request) {
    loadConfiguration();

    final float multiplier = config.getNetworkTimeoutBackoffMultiplier();
    final int initialTimeout = config.getNetworkInitialSocketTimeout();
    final int retryCount = request.getRetryCount();
    // The stored timeout compounds from one attempt to the next: with an initial 10000 and a
    // multiplier of 0.5, retry counts 0, 1 and 2 give 10000, 15000 and 22500 ms.
    float newTimeout = request.getTimeout();
    if(retryCount == 0) {
      newTimeout = initialTimeout;
    } else if(retryCount > 0) {
      newTimeout += (newTimeout * multiplier);
    }
    request.setTimeout(newTimeout);
    // Only the connect timeout is set from this value.
    connection.urlConnection.setConnectTimeout(Math.round(newTimeout));
    if(retryCount > config.getNetworkMaxRetries()) {
      SDKLogger.logError(LOG_TAG,
          "Got into setSocketTimeoutForRequest with no retries left. Url: " +
              request.getUrl());
    }
  }

  private void execute(final Request request) {
    HttpConnector.OpenConnection connection = null;
    try {
      if(request == null) {
        return;
      }
      try {
        switch (request.getMethod()) {
          case POST:
            connection = connector.openPost(request.getUrl(), request.getHeaders());
            break;
          default:
            connection = connector.openGet(request.getUrl(), request.getHeaders());
            break;
        }
        applyTimeout(connection, request);

        if(request instanceof PostRequest) {
          PostRequest postRequest = (PostRequest) request;
          if(postRequest.hasBody()) {
            // Closing the writer flushes the buffered UTF-8 body and closes the stream before
            // finish reads the response.
            Writer writer =
                new BufferedWriter(
                    new OutputStreamWriter(connection.outputStream, StandardCharsets.UTF_8));
            writer.write(postRequest.getBody());
            writer.close();
            SDKLogger.logInfo(LOG_TAG, "BODY: " + postRequest.getBody());
          }
        }
        finish(connection, request);
      } catch (final HttpConnector.HttpException ex) {
        SDKLogger.logInfo(LOG_TAG, "Caught HTTP exception, retrying. ");
        retryOrFail(request, ex);
      } catch (final IOException e) {
        SDKLogger.logInfo(LOG_TAG, "Unable to send event. retrying.");
        retryOrFail(request, e);
      }
    } finally {
      // Runs on success and on failure alike, after finish or retryOrFail has already used the
      // connection.
      closeQuietly(connection);
    }
  }

  private boolean loadConfiguration() {
    AldabexClient aldabexClient = AldabexClient.getInstance();
    config = aldabexClient.getCurrentConfiguration();
    return config != null;
  }

  private boolean canRetry(Request request) {
    // takeRetryCount returns the count before adding one, so with max retries 2, failures at
    // counts 0, 1 and 2 are retried, and a fourth failing attempt is delivered as an error.
    return request.takeRetryCount() <= config.getNetworkMaxRetries();
  }

  public int getActiveCount() {
    return activeRequests.intValue();
  }

  /**
   * The request is counted before it is submitted, so getActiveCount includes queued work; false
   * is returned only if submit throws.
   */
  public boolean enqueue(final Request request) {
    try {
      this.activeRequests.incrementAndGet();
      this.executor.submit(new Runnable() {
        @Override
        public void run() {
          execute(request);
        }
      });
      return true;
    } catch (Exception e) {
      SDKLogger.logError(LOG_TAG, "Failed to queue request!! ", e);
      return false;
    }
  }
}
