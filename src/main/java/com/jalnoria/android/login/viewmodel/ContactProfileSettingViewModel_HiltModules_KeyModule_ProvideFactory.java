/*
 * Supplies KeyModule's true marker as a Factory<Boolean>. get boxes the result of provide, which
 * forwards to KeyModule.provide, and create always returns one shared instance.
 */
package com.jalnoria.android.login.viewmodel;

import dagger.internal.Factory;

public final class ContactProfileSettingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ContactProfileSettingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ContactProfileSettingViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * JVM class initialization creates this instance once, on the first call to create, even with
     * concurrent callers.
     */
    static final ContactProfileSettingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ContactProfileSettingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
