/*
 * Builds a CriticalAlertCallGate by pairing an OnGoingCallStateManager with a
 * CriticalAlertRoomRegistry. create captures a provider for each, and get resolves both on every
 * call and passes them to newInstance. newInstance invokes the constructor, and no gate is kept
 * between calls.
 */
package com.jalnoria.android.call.state;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CriticalAlertCallGate_Factory implements Factory<CriticalAlertCallGate> {
  private final Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider;

  private final Provider<CriticalAlertRoomRegistry> roomRegistryProvider;

  private CriticalAlertCallGate_Factory(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertRoomRegistry> roomRegistryProvider) {
    this.onGoingCallStateManagerProvider = onGoingCallStateManagerProvider;
    this.roomRegistryProvider = roomRegistryProvider;
  }

  @Override
  public CriticalAlertCallGate get() {
    // Argument order must match the constructor: the ongoing call state manager first, then the
    // room registry.
    return newInstance(onGoingCallStateManagerProvider.get(), roomRegistryProvider.get());
  }

  public static CriticalAlertCallGate_Factory create(
      Provider<OnGoingCallStateManager> onGoingCallStateManagerProvider,
      Provider<CriticalAlertRoomRegistry> roomRegistryProvider) {
    return new CriticalAlertCallGate_Factory(onGoingCallStateManagerProvider, roomRegistryProvider);
  }

  /**
   * Direct construction from already-resolved dependencies, bypassing both providers.
   */
  public static CriticalAlertCallGate newInstance(OnGoingCallStateManager onGoingCallStateManager,
      CriticalAlertRoomRegistry roomRegistry) {
    return new CriticalAlertCallGate(onGoingCallStateManager, roomRegistry);
  }
}
