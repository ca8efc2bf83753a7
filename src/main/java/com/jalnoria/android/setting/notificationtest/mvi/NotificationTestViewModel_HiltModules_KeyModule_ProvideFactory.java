/*
 * Dagger factory for the flag from NotificationTestViewModel_HiltModules.KeyModule: get and
 * provide both return KeyModule.provide, which is always true, and create reuses one instance that
 * the holder class builds on first use.
 */
package com.jalnoria.android.setting.notificationtest.mvi;

import dagger.internal.Factory;

public final class NotificationTestViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static NotificationTestViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return NotificationTestViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NotificationTestViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotificationTestViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
