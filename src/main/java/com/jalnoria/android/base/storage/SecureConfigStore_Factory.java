/*
 * Builds a SecureConfigStore from a DataStore of GlobalConfigData. The provider is held, not
 * resolved, until get runs, and each get asks it again, so whether stores are shared depends on
 * how that provider was bound.
 */
package com.jalnoria.android.base.storage;

import androidx.datastore.core.DataStore;

import com.jalnoria.android.base.storage.schema.GlobalConfigData;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecureConfigStore_Factory implements Factory<SecureConfigStore> {
  private final Provider<DataStore<GlobalConfigData>> dataStoreProvider;

  private SecureConfigStore_Factory(Provider<DataStore<GlobalConfigData>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public SecureConfigStore get() {
    return newInstance(dataStoreProvider.get());
  }

  public static SecureConfigStore_Factory create(
      Provider<DataStore<GlobalConfigData>> dataStoreProvider) {
    return new SecureConfigStore_Factory(dataStoreProvider);
  }

  /**
   * Direct construction path that skips the provider entirely.
   */
  public static SecureConfigStore newInstance(DataStore<GlobalConfigData> dataStore) {
    return new SecureConfigStore(dataStore);
  }
}
