/*
 * Supplies PendingLastUseTime objects through Dagger's Factory interface. get delegates to
 * newInstance, so each call builds a new object, while create hands back one shared factory.
 */
package com.jalnoria.android.base.storage;

import dagger.internal.Factory;

public final class PendingLastUseTime_Factory implements Factory<PendingLastUseTime> {
  @Override
  public PendingLastUseTime get() {
    return newInstance();
  }

  public static PendingLastUseTime_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PendingLastUseTime newInstance() {
    return new PendingLastUseTime();
  }

  private static final class InstanceHolder {
    static final PendingLastUseTime_Factory INSTANCE = new PendingLastUseTime_Factory();
  }
}
