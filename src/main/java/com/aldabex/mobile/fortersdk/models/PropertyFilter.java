/*
 * Answers per-property checks against one EventConfig; with no config, every property passes
 * isAllowed and none is explicitly allowed.
 */
package com.aldabex.mobile.fortersdk.models;

public class PropertyFilter {
  private final EventConfig config;

  public PropertyFilter(EventConfig config) {
    this.config = config;
  }

  public boolean isAllowed(String property) {
    return config == null || !config.getBlock().contains(property);
  }

  public boolean isExplicitlyAllowed(String property) {
    return config != null && config.getAllow().contains(property);
  }
}
