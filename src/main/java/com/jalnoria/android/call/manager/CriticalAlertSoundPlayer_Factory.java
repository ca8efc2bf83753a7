/*
 * Builds CriticalAlertSoundPlayer objects from four providers: create stores the providers, and
 * get resolves each one and hands the values to newInstance, which calls the constructor. Nothing
 * built is cached here, so sharing depends on the providers' scope.
 */
package com.jalnoria.android.call.manager;

import android.content.Context;

import com.jalnoria.android.call.state.CriticalAlertCallGate;
import com.jalnoria.android.call.state.CriticalAlertStateManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CriticalAlertSoundPlayer_Factory implements Factory<CriticalAlertSoundPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider;

  private final Provider<CallVibrationManager> callVibrationManagerProvider;

  private final Provider<CriticalAlertCallGate> criticalAlertCallGateProvider;

  private CriticalAlertSoundPlayer_Factory(Provider<Context> contextProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider) {
    this.contextProvider = contextProvider;
    this.criticalAlertStateManagerProvider = criticalAlertStateManagerProvider;
    this.callVibrationManagerProvider = callVibrationManagerProvider;
    this.criticalAlertCallGateProvider = criticalAlertCallGateProvider;
  }

  @Override
  public CriticalAlertSoundPlayer get() {
    // Providers are queried left to right, from context to the call gate, on every call; a failure
    // in one stops the rest.
    return newInstance(contextProvider.get(), criticalAlertStateManagerProvider.get(), callVibrationManagerProvider.get(), criticalAlertCallGateProvider.get());
  }

  public static CriticalAlertSoundPlayer_Factory create(Provider<Context> contextProvider,
      Provider<CriticalAlertStateManager> criticalAlertStateManagerProvider,
      Provider<CallVibrationManager> callVibrationManagerProvider,
      Provider<CriticalAlertCallGate> criticalAlertCallGateProvider) {
    return new CriticalAlertSoundPlayer_Factory(contextProvider, criticalAlertStateManagerProvider, callVibrationManagerProvider, criticalAlertCallGateProvider);
  }

  /**
   * Direct constructor call with ready values; argument order must match the
   * CriticalAlertSoundPlayer constructor.
   */
  public static CriticalAlertSoundPlayer newInstance(Context context,
      CriticalAlertStateManager criticalAlertStateManager,
      CallVibrationManager callVibrationManager,
      CriticalAlertCallGate criticalAlertCallGate) {
    return new CriticalAlertSoundPlayer(context, criticalAlertStateManager, callVibrationManager, criticalAlertCallGate);
  }
}
