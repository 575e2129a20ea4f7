/*
 * Callback that receives a finished Request together with the NetworkResponse it produced.
 */
package com.aldabex.mobile.fortersdk.interfaces;

import com.aldabex.mobile.fortersdk.network.NetworkResponse;
import com.aldabex.mobile.fortersdk.network.requests.Request;

public interface INetworkResponseListener {
  public void onResponse(Request request, NetworkResponse networkResponse);
}
