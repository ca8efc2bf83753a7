/*
 * Supplies CallDataManager through its no-argument constructor. The factory itself is a single
 * object created on demand, yet each get() builds a new CallDataManager.
 */
package com.jalnoria.android.call.manager;

import dagger.internal.Factory;

public final class CallDataManager_Factory implements Factory<CallDataManager> {
  @Override
  public CallDataManager get() {
    return newInstance();
  }

  public static CallDataManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CallDataManager newInstance() {
    return new CallDataManager();
  }

  private static final class InstanceHolder {
    static final CallDataManager_Factory INSTANCE = new CallDataManager_Factory();
  }
}
