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
public final class NotifyFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean for the Factory interface.
    return provide();
  }

  // Returns the single shared instance, which the holder class creates lazily on the first call.
  public static NotifyFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("incompatible")
  public static boolean provide() {
    return NotifyFocusSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final NotifyFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NotifyFocusSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
