/*
 * Supplies the auth-provider binding by calling ChativeHttpClientModule.provideAuthProvider. It
 * needs no dependencies, so it holds no state, and each get() returns a new lambda.
 */
package com.jalnoria.android.network.di;

import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class ChativeHttpClientModule_ProvideAuthProviderFactory implements Factory<ChativeHttpClient.AuthProvider> {
  // Instances come only from create().
  private ChativeHttpClientModule_ProvideAuthProviderFactory() {
  }

  @Override
  public ChativeHttpClient.AuthProvider get() {
    return provideAuthProvider();
  }

  public static ChativeHttpClientModule_ProvideAuthProviderFactory create() {
    return new ChativeHttpClientModule_ProvideAuthProviderFactory();
  }

  public static ChativeHttpClient.AuthProvider provideAuthProvider() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(ChativeHttpClientModule.INSTANCE.provideAuthProvider());
  }
}
