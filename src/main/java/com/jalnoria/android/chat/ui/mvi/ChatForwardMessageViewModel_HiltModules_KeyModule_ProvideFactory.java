/*
 * Wraps the key module's constant true in a Dagger Factory. create returns one shared instance,
 * and get() boxes the boolean from provide(), which delegates to KeyModule.provide().
 */
package com.jalnoria.android.chat.ui.mvi;

import dagger.internal.Factory;

public final class ChatForwardMessageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes true to Boolean on every call.
    return provide();
  }

  public static ChatForwardMessageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  private static final class InstanceHolder {
    /**
     * Built once, when the holder class is first initialized by create.
     */
    static final ChatForwardMessageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatForwardMessageViewModel_HiltModules_KeyModule_ProvideFactory();
  }

  public static boolean provide() {
    return ChatForwardMessageViewModel_HiltModules.KeyModule.provide();
  }
}
