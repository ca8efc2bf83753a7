/*
 * Produces LateDeliveryTracker objects for Dagger from three providers: a Preferences DataStore,
 * KeepAliveHealthCounters and a ValidatedNetworkTracker. The providers are only stored at
 * construction. get() resolves each in turn and passes the values to newInstance, so the tracker's
 * dependencies are fetched at the moment it is requested, not when the factory is built.
 */
package com.jalnoria.android.base.monitor;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LateDeliveryTracker_Factory implements Factory<LateDeliveryTracker> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  private final Provider<KeepAliveHealthCounters> healthCountersProvider;

  /**
   * ValidatedNetworkTracker_Factory in this package builds this type from a Context. Whether that
   * factory is what sits behind this provider depends on how the graph is wired.
   */
  private final Provider<ValidatedNetworkTracker> networkProvider;

  private LateDeliveryTracker_Factory(Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<ValidatedNetworkTracker> networkProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.healthCountersProvider = healthCountersProvider;
    this.networkProvider = networkProvider;
  }

  @Override
  public LateDeliveryTracker get() {
    // The resolution order is DataStore, counters, then network tracker. If any provider throws,
    // no tracker is built and later providers in the list are never called.
    return newInstance(dataStoreProvider.get(), healthCountersProvider.get(), networkProvider.get());
  }

  public static LateDeliveryTracker_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider,
      Provider<KeepAliveHealthCounters> healthCountersProvider,
      Provider<ValidatedNetworkTracker> networkProvider) {
    return new LateDeliveryTracker_Factory(dataStoreProvider, healthCountersProvider, networkProvider);
  }

  public static LateDeliveryTracker newInstance(DataStore<Preferences> dataStore,
      KeepAliveHealthCounters healthCounters, ValidatedNetworkTracker network) {
    return new LateDeliveryTracker(dataStore, healthCounters, network);
  }
}
