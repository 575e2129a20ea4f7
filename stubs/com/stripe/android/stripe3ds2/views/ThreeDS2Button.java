// Stand-in for Stripe 3DS2's ThreeDS2Button: the real one (com.stripe:stripe-3ds2-android, .aar only)
// extends MaterialButton, an .aar chain that Maven cannot compile against.
package com.stripe.android.stripe3ds2.views;

import android.content.Context;
import android.widget.Button;

public class ThreeDS2Button extends Button {
    /**
     * Only a Context constructor here; Stripe's also takes an AttributeSet, which XML inflation
     * needs.
     */
    public ThreeDS2Button(Context context) {
        super(context);
    }
}
