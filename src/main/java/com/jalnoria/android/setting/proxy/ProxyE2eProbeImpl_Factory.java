/*
 * Builds ProxyE2eProbeImpl objects from two providers: one for the global configuration manager
 * and one for the HTTP client used by the probe. The graph calls create once to get the factory,
 * and then each get reads both providers and passes the values to newInstance. Callers that
 * already hold both values can call newInstance directly.
 */
package com.jalnoria.android.setting.proxy;

import com.jalnoria.android.base.utils.IGlobalConfigsManager;
import com.jalnoria.android.network.ChativeHttpClient;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProxyE2eProbeImpl_Factory implements Factory<ProxyE2eProbeImpl> {
  private final Provider<IGlobalConfigsManager> globalConfigsManagerProvider;

  private final Provider<ChativeHttpClient> probeClientProvider;

  private ProxyE2eProbeImpl_Factory(Provider<IGlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ChativeHttpClient> probeClientProvider) {
    this.globalConfigsManagerProvider = globalConfigsManagerProvider;
    this.probeClientProvider = probeClientProvider;
  }

  @Override
  public ProxyE2eProbeImpl get() {
    // Both providers are read again on every call, so whether two probes share a manager or client
    // depends only on how those providers are scoped.
    return newInstance(globalConfigsManagerProvider.get(), probeClientProvider.get());
  }

  public static ProxyE2eProbeImpl_Factory create(
      Provider<IGlobalConfigsManager> globalConfigsManagerProvider,
      Provider<ChativeHttpClient> probeClientProvider) {
    return new ProxyE2eProbeImpl_Factory(globalConfigsManagerProvider, probeClientProvider);
  }

  public static ProxyE2eProbeImpl newInstance(IGlobalConfigsManager globalConfigsManager,
      ChativeHttpClient probeClient) {
    return new ProxyE2eProbeImpl(globalConfigsManager, probeClient);
  }
}
