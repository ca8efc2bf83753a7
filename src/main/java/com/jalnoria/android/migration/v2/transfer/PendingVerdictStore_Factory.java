/*
 * Builds PendingVerdictStore objects from a provider of an AndroidX preferences DataStore: each
 * get reads the provider once and passes the store to newInstance, which calls the constructor.
 * Each call makes a new PendingVerdictStore, while whether they share one DataStore depends on
 * that provider.
 */
package com.jalnoria.android.migration.v2.transfer;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PendingVerdictStore_Factory implements Factory<PendingVerdictStore> {
  private final Provider<DataStore<Preferences>> storeProvider;

  private PendingVerdictStore_Factory(Provider<DataStore<Preferences>> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public PendingVerdictStore get() {
    return newInstance(storeProvider.get());
  }

  public static PendingVerdictStore_Factory create(
      Provider<DataStore<Preferences>> storeProvider) {
    return new PendingVerdictStore_Factory(storeProvider);
  }

  public static PendingVerdictStore newInstance(DataStore<Preferences> store) {
    return new PendingVerdictStore(store);
  }
}
