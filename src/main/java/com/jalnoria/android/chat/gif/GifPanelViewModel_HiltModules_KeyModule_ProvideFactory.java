/*
 * Wraps KeyModule.provide in a Dagger Factory of Boolean; get and the static provide both yield
 * the module's constant true.
 */
package com.jalnoria.android.chat.gif;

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
public final class GifPanelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive true into a Boolean to fit the Factory interface.
    return provide();
  }

  // Returns one shared, stateless instance, created lazily by the holder class on the first call.
  public static GifPanelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  @SuppressWarnings("incompatible")
  public static boolean provide() {
    return GifPanelViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final GifPanelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GifPanelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
