/*
 * Hands the component the Gson binding from ChatHiltProvidesModule through a stateless factory
 * that exists as one shared instance.
 */
package com.jalnoria.android;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatHiltProvidesModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static ChatHiltProvidesModule_ProvideGsonFactory create() {
    // The holder class loads on first use, so the instance is created lazily without locking.
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    // Each call builds a new Gson, and a null result throws NullPointerException; sharing one Gson
    // relies on the component caching this @Singleton binding.
    return Preconditions.checkNotNullFromProvides(ChatHiltProvidesModule.INSTANCE.provideGson());
  }

  private static final class InstanceHolder {
    static final ChatHiltProvidesModule_ProvideGsonFactory INSTANCE = new ChatHiltProvidesModule_ProvideGsonFactory();
  }
}
