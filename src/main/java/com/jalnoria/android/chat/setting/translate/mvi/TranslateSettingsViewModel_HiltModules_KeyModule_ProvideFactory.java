/*
 * Exposes KeyModule.provide as a Boolean Factory, shared through one lazily built instance.
 */
package com.jalnoria.android.chat.setting.translate.mvi;

import dagger.internal.Factory;

public final class TranslateSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same instance on every call. The InstanceHolder static field is set once, when
   * that nested class first loads, so no locking is needed.
   */
  public static TranslateSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TranslateSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final TranslateSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TranslateSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
