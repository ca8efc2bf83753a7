/*
 * Creates OnGoingCallStateManager objects with no dependencies; get constructs anew per call,
 * while create reuses one factory object.
 */
package com.jalnoria.android.call.state;

import dagger.internal.Factory;

public final class OnGoingCallStateManager_Factory implements Factory<OnGoingCallStateManager> {
  @Override
  public OnGoingCallStateManager get() {
    return newInstance();
  }

  public static OnGoingCallStateManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OnGoingCallStateManager newInstance() {
    return new OnGoingCallStateManager();
  }

  /**
   * INSTANCE is built once, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    static final OnGoingCallStateManager_Factory INSTANCE = new OnGoingCallStateManager_Factory();
  }
}
