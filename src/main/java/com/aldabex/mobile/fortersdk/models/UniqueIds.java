/*
 * Gathers the identifiers held by AldabexClient into one JSON object; before init it returns an
 * empty object.
 */
package com.aldabex.mobile.fortersdk.models;

import com.aldabex.mobile.fortersdk.api.AldabexClient;
import com.aldabex.mobile.fortersdk.utils.NavigationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UniqueIds {
  // The ids the SDK knows about this user and installation
  public static JSONObject collect() throws JSONException {
    AldabexClient client = AldabexClient.getInstance();
    AldabexSDKConfiguration configuration = client.getCurrentConfiguration();
    JSONObject ids = new JSONObject();
    if (configuration != null) {
      // toJsonValue turns null into JSON null so the key stays present; for example, no account id
      // gives accountID: null.
      ids.put("mobileUID", NavigationUtils.toJsonValue(configuration.getMobileUid()));
      ids.put("accountID", NavigationUtils.toJsonValue(configuration.getCurrentAccountId()));
    }
    if (client.getContext() != null) {
      // On an installation, the first call creates and stores this id.
      ids.put("installationID", NavigationUtils.getInstallationId(client.getContext()));
    }
    return ids;
  }
}
