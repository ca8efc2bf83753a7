/*
 * Creates InComingCallStateManager objects with no dependencies: get returns a fresh instance each
 * time, and create always returns the same factory.
 */
package com.jalnoria.android.call.state;

import dagger.internal.Factory;

public final class InComingCallStateManager_Factory implements Factory<InComingCallStateManager> {
  @Override
  public InComingCallStateManager get() {
    return newInstance();
  }

  public static InComingCallStateManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InComingCallStateManager newInstance() {
    return new InComingCallStateManager();
  }

  /**
   * Class initialization builds INSTANCE once, deferred until create is first called.
   */
  private static final class InstanceHolder {
    static final InComingCallStateManager_Factory INSTANCE = new InComingCallStateManager_Factory();
  }
}
