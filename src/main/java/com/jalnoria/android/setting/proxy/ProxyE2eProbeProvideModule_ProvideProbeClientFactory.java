/*
 * Supplies the HTTP client the proxy probe uses by handing an Android Context and a
 * ProxyConfigProvider to the module's provideProbeClient. The factory stores the two providers and
 * resolves them on each get, and the static provideProbeClient wraps the module call so every path
 * applies the same null check.
 */
package com.jalnoria.android.setting.proxy;

import android.content.Context;

import com.jalnoria.android.network.ChativeHttpClient;
import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProxyE2eProbeProvideModule_ProvideProbeClientFactory implements Factory<ChativeHttpClient> {
  private final Provider<Context> ctxProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private ProxyE2eProbeProvideModule_ProvideProbeClientFactory(Provider<Context> ctxProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.ctxProvider = ctxProvider;
    this.proxyConfigProvider = proxyConfigProvider;
  }

  @Override
  public ChativeHttpClient get() {
    // The context is resolved before the proxy configuration, matching the argument order of the
    // module method.
    return provideProbeClient(ctxProvider.get(), proxyConfigProvider.get());
  }

  public static ProxyE2eProbeProvideModule_ProvideProbeClientFactory create(
      Provider<Context> ctxProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new ProxyE2eProbeProvideModule_ProvideProbeClientFactory(ctxProvider, proxyConfigProvider);
  }

  public static ChativeHttpClient provideProbeClient(Context ctx, ProxyConfigProvider proxyConfig) {
    // checkNotNullFromProvides throws if the module returns null, so get never yields a null
    // client and the failure shows up at the point of provision.
    return Preconditions.checkNotNullFromProvides(ProxyE2eProbeProvideModule.INSTANCE.provideProbeClient(ctx, proxyConfig));
  }
}
