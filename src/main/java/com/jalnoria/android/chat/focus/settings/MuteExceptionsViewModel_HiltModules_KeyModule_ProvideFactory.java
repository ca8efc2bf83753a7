/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean; get and the static provide both return
 * the module's constant true.
 */
package com.jalnoria.android.chat.focus.settings;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MuteExceptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true from provide into a Boolean to meet the Factory contract.
    return provide();
  }

  // Returns the one shared instance, which the nested holder class creates the first time create
  // runs.
  public static MuteExceptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("incompatible")
  public static boolean provide() {
    return MuteExceptionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MuteExceptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MuteExceptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
