/*
 * Builds CallServiceUrlManager from six dependencies. Five arrive as Lazy wrappers, and only the
 * SecureConfigStore is resolved when get() runs. DoubleCheck.lazy only stores the provider, so
 * building the manager creates none of the five deferred objects. Each is created the first time
 * the manager calls get() on its Lazy and is reused after that. Each get() yields a new manager
 * with new wrappers.
 */
package com.jalnoria.android.call.manager;

import com.jalnoria.android.base.storage.SecureConfigStore;
import com.jalnoria.android.base.utils.IGlobalConfigsManager;
import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CallServiceUrlManager_Factory implements Factory<CallServiceUrlManager> {
  private final Provider<CallStatisticsLogManager> statisticsLogManagerProvider;

  private final Provider<ChativeHttpClient> callHttpClientProvider;

  /**
   * This is the one eager dependency: its provider is called during every get(), before the
   * constructor runs.
   */
  private final Provider<SecureConfigStore> secureConfigStoreProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProviderLazyProvider;

  private final Provider<IGlobalConfigsManager> globalConfigsManagerLazyProvider;

  /**
   * Provider of the transport. It is wrapped rather than called, so this factory never asks it for
   * a transport itself.
   */
  private final Provider<CallPhysicalHttpTransport> physicalHttpTransportProvider;

  private CallServiceUrlManager_Factory(
      Provider<CallStatisticsLogManager> statisticsLogManagerProvider,
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<SecureConfigStore> secureConfigStoreProvider,
      Provider<ProxyConfigProvider> proxyConfigProviderLazyProvider,
      Provider<IGlobalConfigsManager> globalConfigsManagerLazyProvider,
      Provider<CallPhysicalHttpTransport> physicalHttpTransportProvider) {
    this.statisticsLogManagerProvider = statisticsLogManagerProvider;
    this.callHttpClientProvider = callHttpClientProvider;
    this.secureConfigStoreProvider = secureConfigStoreProvider;
    this.proxyConfigProviderLazyProvider = proxyConfigProviderLazyProvider;
    this.globalConfigsManagerLazyProvider = globalConfigsManagerLazyProvider;
    this.physicalHttpTransportProvider = physicalHttpTransportProvider;
  }

  @Override
  public CallServiceUrlManager get() {
    // For example, calling get() twice makes two managers and ten Lazy wrappers, and if neither
    // manager reads physicalHttpTransportLazy, physicalHttpTransportProvider is never called.
    // Argument order puts the SecureConfigStore lookup third, after the first two wrappers are
    // made.
    return newInstance(DoubleCheck.lazy(statisticsLogManagerProvider), DoubleCheck.lazy(callHttpClientProvider), secureConfigStoreProvider.get(), DoubleCheck.lazy(proxyConfigProviderLazyProvider), DoubleCheck.lazy(globalConfigsManagerLazyProvider), DoubleCheck.lazy(physicalHttpTransportProvider));
  }

  public static CallServiceUrlManager_Factory create(
      Provider<CallStatisticsLogManager> statisticsLogManagerProvider,
      Provider<ChativeHttpClient> callHttpClientProvider,
      Provider<SecureConfigStore> secureConfigStoreProvider,
      Provider<ProxyConfigProvider> proxyConfigProviderLazyProvider,
      Provider<IGlobalConfigsManager> globalConfigsManagerLazyProvider,
      Provider<CallPhysicalHttpTransport> physicalHttpTransportProvider) {
    return new CallServiceUrlManager_Factory(statisticsLogManagerProvider, callHttpClientProvider, secureConfigStoreProvider, proxyConfigProviderLazyProvider, globalConfigsManagerLazyProvider, physicalHttpTransportProvider);
  }

  /**
   * Takes the wrappers as given, so a caller passing its own Lazy values controls when, or
   * whether, each object is created.
   */
  public static CallServiceUrlManager newInstance(
      Lazy<CallStatisticsLogManager> statisticsLogManagerLazy,
      Lazy<ChativeHttpClient> callHttpClientLazy, SecureConfigStore secureConfigStore,
      Lazy<ProxyConfigProvider> proxyConfigProviderLazy,
      Lazy<IGlobalConfigsManager> globalConfigsManagerLazy,
      Lazy<CallPhysicalHttpTransport> physicalHttpTransportLazy) {
    return new CallServiceUrlManager(statisticsLogManagerLazy, callHttpClientLazy, secureConfigStore, proxyConfigProviderLazy, globalConfigsManagerLazy, physicalHttpTransportLazy);
  }
}
