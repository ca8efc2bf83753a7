/*
 * Builds BackgroundPowerSampler objects for Dagger from two providers, one for a Context and one
 * for KeepAliveHealthCounters. The constructor and create only store the providers and resolve
 * nothing, so no Context or counters are fetched until get() runs. get() then pulls one value from
 * each provider and passes them to newInstance, which calls the sampler's constructor.
 */
package com.jalnoria.android.base.monitor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BackgroundPowerSampler_Factory implements Factory<BackgroundPowerSampler> {
  private final Provider<Context> contextProvider;

  private final Provider<KeepAliveHealthCounters> countersProvider;

  private BackgroundPowerSampler_Factory(Provider<Context> contextProvider,
      Provider<KeepAliveHealthCounters> countersProvider) {
    this.contextProvider = contextProvider;
    this.countersProvider = countersProvider;
  }

  @Override
  public BackgroundPowerSampler get() {
    // The Context is fetched before the counters, matching the constructor's order. Each call
    // builds a new sampler.
    return newInstance(contextProvider.get(), countersProvider.get());
  }

  public static BackgroundPowerSampler_Factory create(Provider<Context> contextProvider,
      Provider<KeepAliveHealthCounters> countersProvider) {
    return new BackgroundPowerSampler_Factory(contextProvider, countersProvider);
  }

  public static BackgroundPowerSampler newInstance(Context context,
      KeepAliveHealthCounters counters) {
    return new BackgroundPowerSampler(context, counters);
  }
}
