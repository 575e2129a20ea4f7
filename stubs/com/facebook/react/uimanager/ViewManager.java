// Stand-in for React Native's ViewManager (React Native's .aar can't be compiled against here).
package com.facebook.react.uimanager;

public abstract class ViewManager {
    public abstract String getName();
}
