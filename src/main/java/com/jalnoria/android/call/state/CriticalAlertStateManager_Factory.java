/*
 * Makes CriticalAlertStateManager objects without dependencies; each get call constructs a new
 * one, and create hands back a single shared factory.
 */
package com.jalnoria.android.call.state;

import dagger.internal.Factory;

public final class CriticalAlertStateManager_Factory implements Factory<CriticalAlertStateManager> {
  @Override
  public CriticalAlertStateManager get() {
    return newInstance();
  }

  public static CriticalAlertStateManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CriticalAlertStateManager newInstance() {
    return new CriticalAlertStateManager();
  }

  /**
   * Loaded only when create first runs; the JVM then builds INSTANCE exactly once.
   */
  private static final class InstanceHolder {
    static final CriticalAlertStateManager_Factory INSTANCE = new CriticalAlertStateManager_Factory();
  }
}
