// Stand-in for React Native's ViewManager (React Native's .aar can't be compiled against here).
package com.facebook.react.uimanager;

import android.view.View;

/**
 * Only the two abstract methods are here, unlike React Native's ViewManager, which also creates
 * and updates views.
 */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);
}
