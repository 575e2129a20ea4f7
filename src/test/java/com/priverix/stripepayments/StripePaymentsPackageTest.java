/*
 * Checks that StripePaymentsPackage returns a native module named StripePayments first, and a
 * StripeCardInputManager named StripeCardInput first among its view managers, whose
 * createViewInstance builds a CardInputWidget.
 */
package com.priverix.stripepayments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.stripe.android.view.CardInputWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StripePaymentsPackageTest {

    @Test
    public void packageGivesModuleAndViewManager() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        StripePaymentsPackage stripePackage = new StripePaymentsPackage();

        assertEquals("StripePayments", stripePackage.createNativeModules(context).get(0).getName());
        StripeCardInputManager manager = (StripeCardInputManager) stripePackage.createViewManagers(context).get(0);
        assertEquals("StripeCardInput", manager.getName());
        // createViewInstance is protected, and this test can call it because it lives in the same
        // package as the manager.
        assertTrue(manager.createViewInstance(new ThemedReactContext(context)) instanceof CardInputWidget);
    }
}
