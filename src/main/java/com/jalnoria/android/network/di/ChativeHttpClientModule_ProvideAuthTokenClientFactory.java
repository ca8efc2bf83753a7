/*
 * Builds the AuthToken client for Dagger. It holds Providers for the context, the UrlManager and
 * the proxy provider, resolves all three only when get() is called, and passes them to
 * ChativeHttpClientModule.provideAuthTokenClient. Each get() builds a new client; no instance is
 * kept here.
 */
package com.jalnoria.android.network.di;

import android.content.Context;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class ChativeHttpClientModule_ProvideAuthTokenClientFactory implements Factory<ChativeHttpClient> {
  // Held as Providers rather than values, so construction resolves nothing.
  private final Provider<Context> contextProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  // Private; create() is the only way to obtain an instance.
  private ChativeHttpClientModule_ProvideAuthTokenClientFactory(Provider<Context> contextProvider, Provider<UrlManager> urlManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.contextProvider = contextProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.proxyConfigProvider = proxyConfigProvider;
  }

  @Override
  public ChativeHttpClient get() {
    // Each call asks the three Providers again, so their own scoping decides whether instances are
    // shared between calls.
    return provideAuthTokenClient(contextProvider.get(), urlManagerProvider.get(), proxyConfigProvider.get());
  }

  public static ChativeHttpClientModule_ProvideAuthTokenClientFactory create(Provider<Context> contextProvider, Provider<UrlManager> urlManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new ChativeHttpClientModule_ProvideAuthTokenClientFactory(contextProvider, urlManagerProvider, proxyConfigProvider);
  }

  // Static so callers that already hold resolved values can build the client without a factory. A
  // null from the module makes checkNotNullFromProvides throw NullPointerException.
  public static ChativeHttpClient provideAuthTokenClient(Context context, UrlManager urlManager, ProxyConfigProvider proxyConfigProvider) {
    return Preconditions.checkNotNullFromProvides(ChativeHttpClientModule.INSTANCE.provideAuthTokenClient(context, urlManager, proxyConfigProvider));
  }
}
