/*
 * A React Native native module registered under the name "StripePayments". It keeps the
 * application context it was built with and exposes nothing beyond its name.
 */
package com.priverix.stripepayments;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class StripePaymentsModule implements NativeModule {
    private final ReactApplicationContext reactContext;

    public StripePaymentsModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "StripePayments";
    }
}
