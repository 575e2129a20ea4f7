// Stand-in for React Native's ThemedReactContext, the context views are made in (React Native's .aar
// can't be compiled against here).
package com.facebook.react.uimanager;

import android.content.Context;
import android.content.ContextWrapper;

public class ThemedReactContext extends ContextWrapper {
    /**
     * This constructor takes any Context alone; React Native's version also needs a
     * ReactApplicationContext.
     */
    public ThemedReactContext(Context base) {
        super(base);
    }
}
