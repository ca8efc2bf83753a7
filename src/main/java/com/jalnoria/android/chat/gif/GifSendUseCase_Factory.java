/*
 * Builds a GifSendUseCase from an Android Context that comes from a Provider. create stores that
 * provider, and each get asks it for a Context before calling newInstance.
 */
package com.jalnoria.android.chat.gif;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class GifSendUseCase_Factory implements Factory<GifSendUseCase> {
  // Only a provider is stored, so the Context is resolved on each get, not when the factory is
  // created.
  private final Provider<Context> ctxProvider;

  private GifSendUseCase_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public GifSendUseCase get() {
    // Each call constructs a new GifSendUseCase; the factory itself keeps no instance.
    return newInstance(ctxProvider.get());
  }

  public static GifSendUseCase_Factory create(Provider<Context> ctxProvider) {
    return new GifSendUseCase_Factory(ctxProvider);
  }

  public static GifSendUseCase newInstance(Context ctx) {
    return new GifSendUseCase(ctx);
  }
}
