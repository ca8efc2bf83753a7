/*
 * Makes CriticalAlertRoomRegistry objects, which need no dependencies: get builds a new one per
 * call, while create returns one shared factory.
 */
package com.jalnoria.android.call.state;

import dagger.internal.Factory;

public final class CriticalAlertRoomRegistry_Factory implements Factory<CriticalAlertRoomRegistry> {
  @Override
  public CriticalAlertRoomRegistry get() {
    return newInstance();
  }

  public static CriticalAlertRoomRegistry_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CriticalAlertRoomRegistry newInstance() {
    return new CriticalAlertRoomRegistry();
  }

  /**
   * The JVM initializes this holder once, on create's first call, so the shared factory is built
   * lazily.
   */
  private static final class InstanceHolder {
    static final CriticalAlertRoomRegistry_Factory INSTANCE = new CriticalAlertRoomRegistry_Factory();
  }
}
