/*
 * Builds the SignalApi client for Dagger by calling
 * ChativeHttpClientModule.provideSignalApiClient. get() resolves context, UrlManager, auth
 * provider and proxy provider from their Providers. The token-manager provider is wrapped in a
 * Lazy, so the token manager is not created until first used. A new client results from every
 * get(); this class stores none.
 */
package com.jalnoria.android.network.di;

import android.content.Context;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.UrlManager;
import com.jalnoria.android.network.auth.AuthTokenManager;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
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
public final class ChativeHttpClientModule_ProvideSignalApiClientFactory implements Factory<ChativeHttpClient> {
  // Providers rather than values, so nothing is resolved when the factory is built.
  private final Provider<Context> contextProvider;

  private final Provider<UrlManager> urlManagerProvider;

  private final Provider<ChativeHttpClient.AuthProvider> authProvider;

  // Left unresolved here; get() turns it into a Lazy.
  private final Provider<AuthTokenManager> tokenManagerProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  // Private; create() is the only way in.
  private ChativeHttpClientModule_ProvideSignalApiClientFactory(Provider<Context> contextProvider, Provider<UrlManager> urlManagerProvider, Provider<ChativeHttpClient.AuthProvider> authProvider, Provider<AuthTokenManager> tokenManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.contextProvider = contextProvider;
    this.urlManagerProvider = urlManagerProvider;
    this.authProvider = authProvider;
    this.tokenManagerProvider = tokenManagerProvider;
    this.proxyConfigProvider = proxyConfigProvider;
  }

  @Override
  public ChativeHttpClient get() {
    // DoubleCheck.lazy calls the token-manager provider at most once, on first use, and returns
    // that same instance afterwards.
    return provideSignalApiClient(contextProvider.get(), urlManagerProvider.get(), authProvider.get(), DoubleCheck.lazy(tokenManagerProvider), proxyConfigProvider.get());
  }

  public static ChativeHttpClientModule_ProvideSignalApiClientFactory create(Provider<Context> contextProvider, Provider<UrlManager> urlManagerProvider, Provider<ChativeHttpClient.AuthProvider> authProvider, Provider<AuthTokenManager> tokenManagerProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new ChativeHttpClientModule_ProvideSignalApiClientFactory(contextProvider, urlManagerProvider, authProvider, tokenManagerProvider, proxyConfigProvider);
  }

  // Static entry for callers that already hold the values. A null from the module makes
  // checkNotNullFromProvides throw NullPointerException.
  public static ChativeHttpClient provideSignalApiClient(Context context, UrlManager urlManager, ChativeHttpClient.AuthProvider authProvider, Lazy<AuthTokenManager> tokenManager, ProxyConfigProvider proxyConfigProvider) {
    return Preconditions.checkNotNullFromProvides(ChativeHttpClientModule.INSTANCE.provideSignalApiClient(context, urlManager, authProvider, tokenManager, proxyConfigProvider));
  }
}
