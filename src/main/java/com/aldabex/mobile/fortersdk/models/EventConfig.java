/*
 * Per-event-type settings from the remote config: a disabled flag plus the property names to allow
 * and to block, with the sets kept as passed in.
 */
package com.aldabex.mobile.fortersdk.models;

import java.util.Set;

public class EventConfig {
  private final boolean disabled;
  private final Set<String> allow;
  private final Set<String> block;

  public EventConfig(boolean disabled, Set<String> allow, Set<String> block) {
    this.disabled = disabled;
    this.allow = allow;
    this.block = block;
  }

  public boolean isDisabled() {
    return disabled;
  }

  public Set<String> getAllow() {
    return allow;
  }

  public Set<String> getBlock() {
    return block;
  }
}
