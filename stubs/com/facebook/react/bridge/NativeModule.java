// Stand-in for React Native's NativeModule (React Native's .aar can't be compiled against here).
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
