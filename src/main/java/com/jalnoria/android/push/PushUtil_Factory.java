/*
 * Supplies PushUtil instances to Dagger, each constructed with the Context returned by the single
 * stored provider.
 */
package com.jalnoria.android.push;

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
public final class PushUtil_Factory implements Factory<PushUtil> {
  private final Provider<Context> contextProvider;

  private PushUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushUtil get() {
    // A new PushUtil is constructed on every call; the factory itself caches nothing between
    // calls.
    return newInstance(contextProvider.get());
  }

  public static PushUtil_Factory create(Provider<Context> contextProvider) {
    return new PushUtil_Factory(contextProvider);
  }

  public static PushUtil newInstance(Context context) {
    return new PushUtil(context);
  }
}
