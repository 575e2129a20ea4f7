package com.priverix.stripepayments;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.ReactApplicationContext;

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
        assertEquals("StripeCardInput", stripePackage.createViewManagers(context).get(0).getName());
    }
}
