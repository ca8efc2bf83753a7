/*
 * Supplies DomainSpeedTester instances to Dagger, each built around the OkHttpClient from the
 * stored provider; create() keeps the provider and newInstance() performs the constructor call.
 */
package com.jalnoria.android.network.speedtest;

import dagger.internal.Factory;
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
public final class DomainSpeedTester_Factory implements Factory<DomainSpeedTester> {
  private final Provider<OkHttpClient> clientProvider;

  private DomainSpeedTester_Factory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public DomainSpeedTester get() {
    // The client provider is queried on every get(), so each tester receives whatever client that
    // provider returns at that moment.
    return newInstance(clientProvider.get());
  }

  public static DomainSpeedTester_Factory create(Provider<OkHttpClient> clientProvider) {
    return new DomainSpeedTester_Factory(clientProvider);
  }

  public static DomainSpeedTester newInstance(OkHttpClient client) {
    return new DomainSpeedTester(client);
  }
}
