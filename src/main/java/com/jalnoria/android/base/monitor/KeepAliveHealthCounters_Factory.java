/*
 * Supplies KeepAliveHealthCounters objects to Dagger from one provider of a Preferences DataStore.
 * Nothing is resolved at construction; get() asks the provider for the DataStore and passes it to
 * newInstance. Each get() call therefore constructs a separate counters object, even though
 * several other factories in this package take counters as input.
 */
package com.jalnoria.android.base.monitor;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class KeepAliveHealthCounters_Factory implements Factory<KeepAliveHealthCounters> {
  private final Provider<DataStore<Preferences>> appStateDataStoreProvider;

  private KeepAliveHealthCounters_Factory(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    this.appStateDataStoreProvider = appStateDataStoreProvider;
  }

  @Override
  public KeepAliveHealthCounters get() {
    return newInstance(appStateDataStoreProvider.get());
  }

  public static KeepAliveHealthCounters_Factory create(
      Provider<DataStore<Preferences>> appStateDataStoreProvider) {
    return new KeepAliveHealthCounters_Factory(appStateDataStoreProvider);
  }

  public static KeepAliveHealthCounters newInstance(DataStore<Preferences> appStateDataStore) {
    return new KeepAliveHealthCounters(appStateDataStore);
  }
}
