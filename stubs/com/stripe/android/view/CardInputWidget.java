// Stand-in for Stripe's CardInputWidget, the card number, expiry and CVC input: an empty
// android.widget.LinearLayout (the real one, in com.stripe:stripe-android, is .aar only).
package com.stripe.android.view;

import android.content.Context;
import android.widget.LinearLayout;

public class CardInputWidget extends LinearLayout {
    /**
     * Only a Context constructor here; Stripe's also takes an AttributeSet, which XML inflation
     * needs.
     */
    public CardInputWidget(Context context) {
        super(context);
    }
}
