/*
 * Registers Stripe's CardInputWidget with React Native as the native view named StripeCardInput,
 * creating a new widget each time the framework asks for a view.
 */
package com.priverix.stripepayments;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.stripe.android.view.CardInputWidget;

public class StripeCardInputManager extends SimpleViewManager<CardInputWidget> {
    @Override
    public String getName() {
        return "StripeCardInput";
    }

    @Override
    protected CardInputWidget createViewInstance(ThemedReactContext reactContext) {
        return new CardInputWidget(reactContext);
    }
}
