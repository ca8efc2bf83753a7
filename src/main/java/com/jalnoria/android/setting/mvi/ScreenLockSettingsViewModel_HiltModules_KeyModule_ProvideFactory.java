/*
 * Supplies the boolean from the screen-lock settings KeyModule as a Dagger Factory: get and
 * provide both delegate to KeyModule.provide, and create always returns one shared instance built
 * lazily by InstanceHolder.
 */
package com.jalnoria.android.setting.mvi;

import dagger.internal.Factory;

public final class ScreenLockSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ScreenLockSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ScreenLockSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ScreenLockSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScreenLockSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
