/*
 * Supplies the constant true that KeyModule contributes for the GroupFocusSettingsViewModel key.
 * Being stateless, create() returns one shared instance held by a nested class the JVM initializes
 * on first use, and get() boxes provide()'s result.
 */
package com.jalnoria.android.chat.focus.settings;

import dagger.internal.Factory;

public final class GroupFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static GroupFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GroupFocusSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GroupFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GroupFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
