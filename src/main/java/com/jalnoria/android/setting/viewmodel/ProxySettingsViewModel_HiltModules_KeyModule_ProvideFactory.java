/*
 * Provides the constant true value for ProxySettingsViewModel's key entry through one shared
 * factory that has no fields.
 */
package com.jalnoria.android.setting.viewmodel;

import dagger.internal.Factory;

public final class ProxySettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProxySettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Loading the nested holder class on first access creates the singleton lazily, without
    // locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProxySettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProxySettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProxySettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
