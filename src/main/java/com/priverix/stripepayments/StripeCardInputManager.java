package com.priverix.stripepayments;

import com.facebook.react.uimanager.ViewManager;

public class StripeCardInputManager extends ViewManager {
    @Override
    public String getName() {
        return "StripeCardInput";
    }
}
