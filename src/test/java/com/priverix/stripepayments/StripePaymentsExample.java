/*
 * Prints the names of the native modules and view managers that StripePaymentsPackage gives React
 * Native, using a ReactApplicationContext that wraps the Robolectric application; nothing is
 * asserted.
 */
package com.priverix.stripepayments;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Example: what React Native gets from the package
@RunWith(RobolectricTestRunner.class)
public class StripePaymentsExample {

    @Test
    public void run() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        StripePaymentsPackage stripePackage = new StripePaymentsPackage();
        // Each list is printed in the order the package returns it, so the output also shows which
        // entry comes first.
        for (NativeModule module : stripePackage.createNativeModules(context)) {
            System.out.println("native module: " + module.getName());
        }
        for (ViewManager manager : stripePackage.createViewManagers(context)) {
            System.out.println("view manager: " + manager.getName());
        }
    }
}
