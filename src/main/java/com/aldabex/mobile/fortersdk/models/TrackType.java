/*
 * Kinds of account action: login, logout and an account id being added.
 */
package com.aldabex.mobile.fortersdk.models;

public enum TrackType {
  ACCOUNT_LOGIN,
  ACCOUNT_LOGOUT,
  ACCOUNT_ID_ADDED
}
