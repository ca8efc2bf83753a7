/*
 * Provides the true key-module value for PrivacySettingViewModel through one shared, stateless
 * factory. The factory only forwards to KeyModule.provide.
 */
package com.jalnoria.android.setting.viewmodel;

import dagger.internal.Factory;

public final class PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class is loaded on first access, so the single instance is created lazily and
    // thread-safely without locking.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrivacySettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrivacySettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
