// Stand-in for React Native's SimpleViewManager, the ViewManager whose views need no shadow node of
// their own (React Native's .aar can't be compiled against here; there is no layout engine to lay them out).
package com.facebook.react.uimanager;

import android.view.View;

/**
 * This body is empty, unlike React Native's SimpleViewManager, which supplies shadow-node and
 * common view-property handling.
 */
public abstract class SimpleViewManager<T extends View> extends ViewManager<T> {
}
