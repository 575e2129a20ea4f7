/*
 * Callback that receives an AldabexMessage together with an untyped Object payload.
 */
package com.aldabex.mobile.fortersdk.models;

public interface IAldabexMessageListener
{
	public void onMessage(AldabexMessage state, Object signupData);
}
