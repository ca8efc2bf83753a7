/*
 * Produces KeepAliveHealthReporter objects for Dagger from three providers: a Context, a
 * Preferences DataStore and KeepAliveHealthCounters. The constructor and create only store the
 * providers. get() resolves all three in constructor order and forwards them to newInstance, which
 * calls the reporter's constructor.
 */
package com.jalnoria.android.base.monitor;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KeepAliveHealthReporter_Factory implements Factory<KeepAliveHealthReporter> {
  private final Provider<Context> contextProvider;

  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  private final Provider<KeepAliveHealthCounters> countersProvider;

  private KeepAliveHealthReporter_Factory(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<KeepAliveHealthCounters> countersProvider) {
    this.contextProvider = contextProvider;
    this.appStateDataStoreProvider = appStateDataStoreProvider;
    this.countersProvider = countersProvider;
  }

  @Override
  public KeepAliveHealthReporter get() {
    // Each call constructs a new reporter. The counters it receives are whatever countersProvider
    // returns, so this reporter shares counters with BackgroundPowerSampler or LateDeliveryTracker
    // only if that provider hands out one instance.
    return newInstance(contextProvider.get(), appStateDataStoreProvider.get(), countersProvider.get());
  }

  public static KeepAliveHealthReporter_Factory create(Provider<Context> contextProvider,
      Provider<DataStore<Preferences>> appStateDataStoreProvider,
      Provider<KeepAliveHealthCounters> countersProvider) {
    return new KeepAliveHealthReporter_Factory(contextProvider, appStateDataStoreProvider, countersProvider);
  }

  public static KeepAliveHealthReporter newInstance(Context context,
      DataStore<Preferences> appStateDataStore, KeepAliveHealthCounters counters) {
    return new KeepAliveHealthReporter(context, appStateDataStore, counters);
  }
}
