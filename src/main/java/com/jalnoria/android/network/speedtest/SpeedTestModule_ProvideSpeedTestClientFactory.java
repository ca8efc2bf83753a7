/*
 * Exposes the speed-test OkHttpClient binding to Dagger by forwarding to
 * SpeedTestModule.INSTANCE.provideSpeedTestClient with the context and proxy config provider taken
 * from the two stored providers. Unlike in the coordinator factory, the proxy config provider is
 * resolved eagerly here, on each get() call.
 */
package com.jalnoria.android.network.speedtest;

import android.content.Context;

import com.jalnoria.android.network.proxy.ProxyConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class SpeedTestModule_ProvideSpeedTestClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  private final Provider<ProxyConfigProvider> proxyConfigProvider;

  private SpeedTestModule_ProvideSpeedTestClientFactory(Provider<Context> contextProvider,
      Provider<ProxyConfigProvider> proxyConfigProvider) {
    this.contextProvider = contextProvider;
    this.proxyConfigProvider = proxyConfigProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideSpeedTestClient(contextProvider.get(), proxyConfigProvider.get());
  }

  public static SpeedTestModule_ProvideSpeedTestClientFactory create(
      Provider<Context> contextProvider, Provider<ProxyConfigProvider> proxyConfigProvider) {
    return new SpeedTestModule_ProvideSpeedTestClientFactory(contextProvider, proxyConfigProvider);
  }

  public static OkHttpClient provideSpeedTestClient(Context context,
      ProxyConfigProvider proxyConfigProvider) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null client fails at injection time rather than at its first request.
    return Preconditions.checkNotNullFromProvides(SpeedTestModule.INSTANCE.provideSpeedTestClient(context, proxyConfigProvider));
  }
}
