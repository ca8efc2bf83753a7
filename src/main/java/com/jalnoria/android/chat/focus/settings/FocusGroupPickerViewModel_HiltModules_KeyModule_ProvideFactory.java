/*
 * Supplies the constant true that KeyModule contributes for the FocusGroupPickerViewModel key.
 * Being stateless, create() returns one shared instance held by a nested class the JVM initializes
 * on first use, and get() boxes provide()'s result.
 */
package com.jalnoria.android.chat.focus.settings;

import dagger.internal.Factory;

public final class FocusGroupPickerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static FocusGroupPickerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FocusGroupPickerViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FocusGroupPickerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FocusGroupPickerViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
